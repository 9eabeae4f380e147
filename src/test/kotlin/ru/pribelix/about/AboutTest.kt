/*
 * Tests the About section with Russian resources. installBrowser makes https view intents
 * resolvable, and startedIntent reads the next intent the activity started. Each test opens the
 * section through bottom navigation, clicks views in the fund or app page, and checks the intents,
 * toast or analytics events that follow. The auto-scroll test swaps Rx's computation scheduler for
 * a TestScheduler so the pager's timer moves only when the test advances it. The handler is
 * restored in finally.
 */
package ru.pribelix.about

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.about.app.AboutAppFragment
import ru.pribelix.home.amplitudeEvents
import ru.pribelix.ui.aboutfund.AboutFundFragment

/** Lets https links resolve, as a phone with a browser does. */
fun installBrowser(activity: Activity) {
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    // The activity must be registered before an intent filter can be added for it. The filter
    // matches VIEW intents with the default category and the https scheme.
    shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
    shadowOf(activity.packageManager).addIntentFilterForActivity(browser,
        IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
}

/** The intent the app started, unwrapped from its chooser. */
fun startedIntent(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity?.let {
    // A chooser carries the real target in EXTRA_INTENT. nextStartedActivity consumes what it
    // returns, so each call yields the next started intent, or null when none is left.
    if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT) else it
}

/**
 * The "ru" qualifier loads the Russian strings that the text assertions compare against.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class AboutTest : AppTestSupport() {

    /**
     * The browser is added after launch because it is registered on the launched activity's
     * package manager.
     */
    private fun openAbout() {
        launch()
        installBrowser(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_section_about
        idle()
    }

    private fun clickIn(fragment: androidx.fragment.app.Fragment, id: Int) =
        fragment.requireView().findViewById<View>(id).performClick()

    @Test
    fun fundPageSocialLinksOpenTheirPages() {
        val before = amplitudeEvents().size
        openAbout()
        assertTrue(topFragment() is AboutFragment)
        val fund = find<AboutFundFragment>()!!
        // Each click is read back at once, so the list keeps the buttons' order and pairs each
        // button with exactly one consumed intent.
        val links = listOf(R.id.okImageButton, R.id.vkImageButton, R.id.fbImageButton, R.id.twitterImageButton, R.id.instImageButton)
            .map { clickIn(fund, it); startedIntent(activity)!!.dataString }
        assertEquals(listOf("https://ok.ru/example.fund", "https://vk.com/examplefund", "https://www.facebook.com/examplefund",
            "https://www.twitter.com/examplefund", "https://instagram.com/examplefund"), links)
        // The screen event may arrive after the clicks, so it is polled for rather than asserted
        // at once.
        idleUntil { amplitudeEvents(before).contains("About Screen {\"Tab\":\"Fund\"}") }
    }

    @Test
    fun appPageRatesContactsAndShowsTheVersion() {
        val before = amplitudeEvents().size
        openAbout()
        // Item 1 of the section's pager is the app page.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle()
        val app = find<AboutAppFragment>()!!
        assertEquals("Версия 4.1.1", app.requireView().findViewById<TextView>(R.id.versionNameTextView).text.toString())
        clickIn(app, R.id.rateAppButton)
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", startedIntent(activity)!!.dataString)
        clickIn(app, R.id.contactUsButton)
        val mail = startedIntent(activity)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The data string is decoded because the subject's Cyrillic text and spaces are
        // percent-encoded in the URI.
        assertEquals("mailto:info@charity.example?subject=Отзыв о приложении", android.net.Uri.decode(mail.dataString))
        clickIn(app, R.id.partnerLogoImageView)
        assertEquals("https://www.partner.example", startedIntent(activity)!!.dataString)
        clickIn(app, R.id.developerLogoImageView)
        assertEquals("https://www.developer.example", startedIntent(activity)!!.dataString)
        // containsAll checks that the three events are present, not their order.
        idleUntil { amplitudeEvents(before).containsAll(listOf("About Screen {\"Tab\":\"App\"}", "Rate App", "Contact Us")) }
    }

    @Test
    fun aLinkWithNoBrowserShowsAToast() {
        // Unlike openAbout, no browser is installed here, so no activity can handle the link.
        launch()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_section_about
        idle()
        clickIn(find<AboutFundFragment>()!!, R.id.vkImageButton)
        // No intent was started, and the toast text below is the only visible result.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Нет приложения, чтобы открыть ссылку", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun infoPagesScrollByThemselvesAndPauseWhileTouched() {
        val time = TestScheduler()
        // The handler is set before openAbout, so the scroll timer is created on the test
        // scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        try {
            openAbout()
            val pager = find<AboutFundFragment>()!!.requireView().findViewById<ViewPager>(R.id.viewPager)
            // after() moves virtual time forward, runs the main looper so the page change is
            // applied, and returns the current page.
            fun after(seconds: Long): Int { time.advanceTimeBy(seconds, TimeUnit.SECONDS); idle(); return pager.currentItem }
            // Traced steps: the page is still 0 at 3 s and becomes 1 at 4 s, so each step takes 4
            // s. Twelve more seconds give three steps, to page 4, and four more wrap to 0. That
            // makes five pages.
            assertEquals(0, after(3))
            assertEquals(1, after(1))
            assertEquals(4, after(12))
            assertEquals(0, after(4)) // wraps after the last page
            fun touch(action: Int) = pager.dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5f, 5f, 0))
            // While a finger is down, no step happens, even after 20 s.
            touch(MotionEvent.ACTION_DOWN)
            assertEquals(0, after(20))
            // After release the page holds for 9 s and moves on the 10th, so the wait after a
            // touch is longer than the usual 4 s.
            touch(MotionEvent.ACTION_UP)
            assertEquals(0, after(9))
            assertEquals(1, after(1))
        } finally {
            // Resetting in finally keeps a failed assertion from leaving the virtual scheduler in
            // place for later tests.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }
}
