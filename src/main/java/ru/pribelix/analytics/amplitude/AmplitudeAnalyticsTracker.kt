/*
 * Sends analytics to the Amplitude SDK: user properties become Identify operations, events go
 * through logEvent, and initialize configures the client. Every method works on
 * Amplitude.getInstance(), so the setup done in initialize applies to the calls the other methods
 * make.
 */
package ru.pribelix.analytics.amplitude

import android.app.Application
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import org.json.JSONObject
import ru.pribelix.analytics.event.AnalyticsEvent
import ru.pribelix.analytics.property.UserProperty

class AmplitudeAnalyticsTracker : AnalyticsTracker {

    /**
     * Builds a fresh Identify, lets the block add its operations, then sends it in a single
     * identify call.
     */
    private fun applyIdentify(block: Identify.() -> Unit) {
        Amplitude.getInstance().identify(Identify().apply(block))
    }

    override fun setUserProperty(userProperty: UserProperty<*>) {
        // Each branch selects the Identify.set overload for one runtime type; a value of any other
        // type, such as a Short inside a NumberUserProperty, matches no branch and nothing is
        // sent.
        when (userProperty.value) {
            is Int -> {
                applyIdentify {
                    set(userProperty.name, userProperty.value)
                }
            }
            is Long -> {
                applyIdentify {
                    set(userProperty.name, userProperty.value)
                }
            }
            is Float -> {
                applyIdentify {
                    set(userProperty.name, userProperty.value)
                }
            }
            is Double -> {
                applyIdentify {
                    set(userProperty.name, userProperty.value)
                }
            }
            is String -> {
                applyIdentify {
                    set(userProperty.name, userProperty.value)
                }
            }
            is Boolean -> {
                applyIdentify {
                    set(userProperty.name, userProperty.value)
                }
            }
        }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // An event with no parameters is logged by name only; otherwise its parameters are wrapped
        // in a JSONObject and sent as event properties.
        if (event.eventParams == null) {
            Amplitude.getInstance().logEvent(event.eventName)
        } else {
            Amplitude.getInstance().logEvent(event.eventName, JSONObject(event.eventParams))
        }
    }

    override fun initialize(app: Application) {
        Amplitude.getInstance().apply {
            initialize(app.applicationContext, "YOUR_AMPLITUDE_API_KEY")
            // The Application lets Amplitude follow the activity lifecycle, so sessions are
            // tracked while the app is in the foreground.
            enableForegroundTracking(app)
        }
    }
}
