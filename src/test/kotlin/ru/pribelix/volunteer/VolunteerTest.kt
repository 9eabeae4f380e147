/*
 * Robolectric tests, run with the Russian qualifier, that open the volunteer section from the
 * bottom bar and from the main screen. They check which fragment is on top, the page the volunteer
 * link loads, that the help button is hidden, and which analytics events are sent. Events are
 * compared from the count taken before launch.
 */
package ru.pribelix.volunteer

import android.view.View
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import ru.pribelix.home.amplitudeEvents

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class VolunteerTest : AppTestSupport() {

    /**
     * A getter, so the view is looked up anew on each use.
     */
    private val bar get() = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)

    @Test
    fun volunteerSectionOpensTheVolunteerPage() {
        val before = amplitudeEvents().size
        launch()
        bar.selectedItemId = R.id.nav_section_volunteer
        idle()
        assertTrue(topFragment() is VolunteerFragment)
        activity.findViewById<View>(R.id.volunteering_navigate).performClick()
        idle()
        assertTrue(topFragment() is WebViewFragment)
        assertEquals("https://charity.example/main/node/30", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertFalse(activity.findViewById<View>(R.id.helpButton).isShown)
        // Events may arrive later, so this waits for them; containsAll ignores their order and any
        // other events.
        idleUntil { amplitudeEvents(before).containsAll(listOf("Volunteering Screen {\"From\":\"Bottom Bar\"}", "Become a volunteer")) }
    }

    @Test
    fun eachVisitReportsWhereItCameFrom() {
        val before = amplitudeEvents().size
        launch()
        activity.findViewById<View>(R.id.volunteeringButton).performClick()
        idle()
        // The main-screen button also selects the volunteer tab in the bottom bar.
        assertEquals(R.id.nav_section_volunteer, bar.selectedItemId)
        assertTrue(topFragment() is VolunteerFragment)
        bar.selectedItemId = R.id.nav_section_home
        idle()
        bar.selectedItemId = R.id.nav_section_volunteer
        idle()
        // List equality demands exactly one visit from Main, then one from the bar after leaving
        // for home, in that order.
        idleUntil { amplitudeEvents(before).filter { it.startsWith("Volunteering Screen") } ==
            listOf("Volunteering Screen {\"From\":\"Main\"}", "Volunteering Screen {\"From\":\"Bottom Bar\"}") }
    }
}
