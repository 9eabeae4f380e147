/*
 * Contract for an analytics backend: it is set up with the Application, records user properties
 * and logs events.
 */
package ru.pribelix.analytics.amplitude

import android.app.Application
import ru.pribelix.analytics.event.AnalyticsEvent
import ru.pribelix.analytics.property.UserProperty

interface AnalyticsTracker {
    fun setUserProperty(userProperty: UserProperty<*>)
    fun trackEvent(event: AnalyticsEvent)
    fun initialize(app: Application)
}
