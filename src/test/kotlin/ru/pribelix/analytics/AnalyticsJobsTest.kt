package ru.pribelix.analytics

import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import ru.pribelix.push.PushTestSupport

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobsTest : PushTestSupport() {

    /** Opening Home logs its screen event and the user-name property in Amplitude's client. */
    @Test
    fun homeScreenEventAndUserPropertyReachAmplitude() {
        app()
        // The client is initialised by App; offline keeps what it records from being uploaded.
        Amplitude.getInstance().setOffline(true)
        // The Amplitude singleton outlives a test, so count what this test adds.
        val screens = { recorded("getEvents").count { it.optString("event_type") == "Main Screen" } }
        val names = { recorded("getIdentifys").count { it.optJSONObject("user_properties")?.optJSONObject("\$set")?.has("User Name") == true } }
        val screensBefore = screens()
        val namesBefore = names()
        launch()
        idleUntil { screens() > screensBefore && names() > namesBefore }
    }

    /** What Amplitude's client has stored to send, read from its own database helper. */
    @Suppress("UNCHECKED_CAST")
    private fun recorded(method: String): List<JSONObject> {
        val helper = AmplitudeClient::class.java.getDeclaredField("dbHelper").apply { isAccessible = true }
            .get(Amplitude.getInstance())
        return helper.javaClass.getDeclaredMethod(method, Long::class.java, Long::class.java)
            .apply { isAccessible = true }.invoke(helper, -1L, -1L) as List<JSONObject>
    }
}
