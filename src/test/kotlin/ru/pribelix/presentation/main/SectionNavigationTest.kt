/*
 * Robolectric tests of MainActivity's section navigation. They cover switching sections from the
 * bottom bar, pushing a screen over a section, which hides the bar, and clearing pushed screens
 * when a section is opened. Back goes through the WebView's history before leaving it, and a
 * keyboard state is derived from how much of the window the visible frame no longer covers.
 */
package ru.pribelix.presentation.main

import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.about.AboutFragment
import ru.pribelix.donor.ui.DonorFragment
import ru.pribelix.f.b.keyboard.KeyboardState
import ru.pribelix.f.b.keyboard.KeyboardViewModel
import ru.pribelix.f.b.news.WebViewFragment
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.navigation.state.NavigationViewModel
import ru.pribelix.home.view.HomeFragment
import ru.pribelix.profile.ProfileFragment
import ru.pribelix.volunteer.VolunteerFragment

@RunWith(RobolectricTestRunner::class)
class SectionNavigationTest : AppTestSupport() {

    /**
     * A getter, so each use finds the bar in the current activity.
     */
    private val bar get() = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)

    @Test
    fun eachSectionOpensAndPushedScreenHidesBarUntilBack() {
        launch()
        // Home is last so the loop ends on Home, where the news link used next is found.
        val sections = listOf(
            R.id.nav_section_donor to DonorFragment::class, R.id.nav_section_volunteer to VolunteerFragment::class,
            R.id.nav_section_profile to ProfileFragment::class, R.id.nav_section_about to AboutFragment::class,
            R.id.nav_section_home to HomeFragment::class
        )
        for ((id, type) in sections) {
            activity.findViewById<View>(id).performClick()
            idle()
            assertEquals(id, bar.selectedItemId)
            // The type is used as the failure message, to name the section that failed.
            assertTrue("$type", type.isInstance(topFragment()))
        }
        // Home's "news" link pushes the news page: the bar hides; back returns to Home with the bar.
        activity.findViewById<View>(R.id.newsLinkView).performClick()
        idle()
        assertTrue(topFragment() is WebViewFragment)
        // A pushed screen hides the bar; back shows it again with Home still selected.
        assertEquals(View.GONE, bar.visibility)
        activity.onBackPressed()
        idle()
        assertTrue(topFragment() is HomeFragment)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(R.id.nav_section_home, bar.selectedItemId)
    }

    @Test
    fun sectionSwitchFromAPushedScreenLeavesOnlyThatSection() {
        launch()
        activity.findViewById<View>(R.id.newsLinkView).performClick()
        idle()
        // As the drawing screen's "to profile" button does from its pushed screen.
        ViewModelProvider(activity).get(NavigationViewModel::class.java)
            .navigate(Destinations.profileSectionDestination(), NavOptions.slideReplace())
        idle()
        // Only fragments attached to the main container are counted, so the single Profile entry
        // shows the pushed news page was removed.
        val shown = activity.supportFragmentManager.fragments.filter { it.isAdded && !it.isDetached && it.id == R.id.fragmentContainer }
        assertEquals(listOf(ProfileFragment::class.java), shown.map { it.javaClass })
        // The back stack is empty, so back from Profile would not return to the news page.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(R.id.nav_section_profile, bar.selectedItemId)
    }

    @Test
    fun backGoesBackInsideAWebPageBeforeLeavingIt() {
        launch()
        activity.findViewById<View>(R.id.newsLinkView).performClick()
        idle()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        // While the page reports it can go back, back calls goBack and the news screen stays, with
        // the bar still hidden.
        web.setCanGoBack(true)
        activity.onBackPressed()
        idle()
        assertEquals(1, web.goBackInvocations)
        assertTrue(topFragment() is WebViewFragment)
        assertEquals(View.GONE, bar.visibility)
        // Once the page has no history, back pops the screen and the bar returns.
        web.setCanGoBack(false)
        activity.onBackPressed()
        idle()
        assertTrue(topFragment() is HomeFragment)
        assertEquals(View.VISIBLE, bar.visibility)
    }

    @Test
    fun keyboardStateFollowsVisibleFrameOverFifteenPercent() {
        launch()
        val keyboard = ViewModelProvider(activity).get(KeyboardViewModel::class.java)
        val root = activity.window.decorView
        val height = root.height
        assertTrue(height > 0)
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        val frame = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        // base is the part of the window already below the visible frame before any keyboard, and
        // it counts toward the covered height.
        val base = height - frame.bottom
        // Under Robolectric the visible frame is the display: a keyboard over px pixels shrinks it.
        fun hideBottom(px: Int): KeyboardState? {
            // Shrinking the display height moves the visible frame's bottom up by px, and the
            // global layout dispatch makes the listener recompute the state.
            display.setHeight(frame.bottom - px)
            root.viewTreeObserver.dispatchOnGlobalLayout()
            return keyboard.getState().value
        }
        assertEquals(KeyboardState.HIDDEN, hideBottom(0))
        // The keyboard counts as shown once base plus px is over 15% of the height. For example,
        // with height 800 and base 0, 121 pixels is SHOWN.
        assertEquals(KeyboardState.SHOWN, hideBottom(height * 15 / 100 - base + 1))
        // With the same example, 119 pixels stays HIDDEN, so the threshold sits between the two.
        assertEquals(KeyboardState.HIDDEN, hideBottom(height * 15 / 100 - base - 1))
        assertEquals(KeyboardState.SHOWN, hideBottom(height / 2))
    }
}
