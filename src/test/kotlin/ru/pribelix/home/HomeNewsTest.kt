/*
 * Robolectric tests of the home screen's latest-news block and its section buttons, run against
 * the stub HTTP server that AppTestSupport provides. Each test launches the activity and drains
 * pending work with idle or idleUntil. It then checks views, the server's per-path request log,
 * the top fragment and, through amplitudeEvents, the analytics events stored on the device.
 * amplitudeEvents reaches into AmplitudeClient's private database helper by reflection, because
 * the tests need no other way to read what was logged.
 */
package ru.pribelix.home

import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import android.os.Looper
import android.view.View
import java.time.Duration
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.f.b.news.WebViewFragment
import ru.pribelix.donation.options.DonationOptionsFragment
import ru.pribelix.donor.ui.DonorFragment
import ru.pribelix.stubserver.StubServer
import ru.pribelix.volunteer.VolunteerFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.nio.file.Files

/** Events the app handed to Amplitude (its local store), as "name" or "name {properties}"; [skip] drops older ones. */
fun amplitudeEvents(skip: Int = 0): List<String> {
    // Reads the private dbHelper field of the shared Amplitude instance; when that field is null
    // nothing has been stored yet, so the result is an empty list.
    val helper = AmplitudeClient::class.java.getDeclaredField("dbHelper").apply { isAccessible = true }
        .get(Amplitude.getInstance()) ?: return emptyList()
    // Calls the private getEvents method with -1 for both long arguments and treats the result as
    // a list of JSON event objects.
    val events = helper.javaClass.getDeclaredMethod("getEvents", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
        .apply { isAccessible = true }.invoke(helper, -1L, -1L) as List<*>
    // Each event becomes its event_type, with " {properties}" appended only when event_properties
    // exists and is non-empty. For example, an event with no properties reads just "Main Screen".
    return events.drop(skip).map { it as JSONObject }.map { e ->
        e.getString("event_type") + (e.optJSONObject("event_properties")?.takeIf { it.length() > 0 }?.let { " $it" } ?: "")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class HomeNewsTest : AppTestSupport() {

    @Test
    fun latestNewsShowsAndOpensItsArticle() {
        // Counting first lets the check at the end skip events stored before this launch.
        val before = amplitudeEvents().size
        launch()
        idleUntil { texts().contains("Донорская суббота в центре крови") }
        assertTrue(texts().contains("14 декабря 2026"))
        val cover = activity.findViewById<ImageView>(R.id.actualNewsImageView)
        // Picasso batches its results on a delayed message: let the clock run.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); cover.drawable != null }
        // Exactly one request for the cover shows the image was fetched once and not reloaded.
        assertEquals(1, server.requests("/files/cover1.png").size)
        activity.findViewById<View>(R.id.actualNewsContainer).performClick()
        idle()
        assertTrue(topFragment() is WebViewFragment)
        assertEquals("https://charity.example/main/news/101",
            shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Polled with idleUntil, since both screen events must be present among those logged after
        // this launch before the test ends.
        idleUntil { amplitudeEvents(before).containsAll(listOf("Main Screen", "Actual News Screen")) }
    }

    @Test
    fun homeButtonsOpenTheirScreens() {
        launch()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        activity.findViewById<View>(R.id.donationButton).performClick()
        idle()
        assertTrue(topFragment() is DonationOptionsFragment)
        // Back pops the donation options so the Home buttons are on screen again.
        activity.onBackPressed()
        idle()
        activity.findViewById<View>(R.id.volunteeringButton).performClick()
        idle()
        assertEquals(R.id.nav_section_volunteer, bar.selectedItemId)
        assertTrue(topFragment() is VolunteerFragment)
        // Home is reselected because the donor button lives on the Home screen.
        bar.selectedItemId = R.id.nav_section_home
        idle()
        activity.findViewById<View>(R.id.donorButton).performClick()
        idle()
        assertEquals(R.id.nav_section_donor, bar.selectedItemId)
        assertTrue(topFragment() is DonorFragment)
    }

    @Test
    fun failedOrEmptyNewsShowsThePlaceholderAndATapRetries() {
        // A fresh, empty data directory: the stub server serves files from it, so writing
        // news.json later changes the next answer.
        val data = Files.createTempDirectory("news").toFile()
        server.stop()
        // The field is reassigned so that the server requests checked below are read from the new
        // server's log.
        server = StubServer(data).start().install()
        launch()
        val placeholder = activity.findViewById<View>(R.id.actualNewsPlaceholderView)
        idleUntil { placeholder.isShown } // no news file: the server answers 500
        File(data, "news.json").writeText("{\"news\": []}")
        activity.findViewById<View>(R.id.actualNewsContainer).performClick()
        // A tap on the failed block retries. The second request gets an empty list, which still
        // shows the placeholder.
        idleUntil { server.requests("/main/news/actual").size == 2 && placeholder.isShown }
        // The date is given in year-month-day form, which NewsMapper leaves unset (see
        // NewsMapperTest), so the date view must hide.
        File(data, "news.json").writeText("{\"news\": [{\"item\": {\"title\": \"Новость\", \"published_date\": \"2026-12-14\"}}]}")
        activity.findViewById<View>(R.id.actualNewsContainer).performClick()
        idleUntil { texts().contains("Новость") }
        assertFalse(placeholder.isShown)
        assertFalse(activity.findViewById<View>(R.id.actualNewsDateView).isShown) // an unreadable date is hidden
        activity.findViewById<View>(R.id.actualNewsContainer).performClick() // content: no reload
        idle()
        // Three requests: the first load, which fails, plus the two retries. The tap while an
        // article is shown adds none.
        assertEquals(3, server.requests("/main/news/actual").size)
    }
}
