/*
 * Checks when the app asks for an in-app review and what the rate dialog's buttons store. A launch
 * counter in shared preferences grows with each launch, and the review is requested on the third
 * launch only if the event table holds a donation and the handled flag is not set. A review
 * request is detected by a service start with the in-app review bind action. The dialog tests
 * drive RateDialogFragment directly and read the preferences afterwards.
 */
package ru.pribelix.presentation.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pribelix.AppTestSupport
import ru.pribelix.data.source.database.di.provideDatabase
import ru.pribelix.data.source.database.model.Event
import ru.pribelix.rating.dialog.RateDialogFragment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RatePromptTest : AppTestSupport() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("pribelix.preferences", Context.MODE_PRIVATE)

    /**
     * Robolectric records started services, so the review library's bind request shows up here
     * without a real store.
     */
    private fun reviewRequested() = shadowOf(app).allStartedServices
        .any { it.action == "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE" }

    private fun counter() = prefs.getInt("counter_to_show_rate_dialog", 0)

    /**
     * Counts launches so that relaunch destroys the previous activity every time except the first.
     */
    private var launches = 0

    private fun relaunch() {
        // The old activity is paused, stopped and destroyed before the next launch, as a real
        // restart would do.
        if (launches++ > 0) controller.pause().stop().destroy()
        launch()
    }

    /**
     * A fixed wait plus idling before a check that nothing happened, which cannot be polled for.
     */
    private fun settle() {
        Thread.sleep(500)
        idle()
    }

    @Test
    fun thirdLaunchAfterADonationOpensInAppReview() {
        // One donation in the history (written as the payment flow writes it).
        thread { provideDatabase(app).getEventDao().insert(Event(0, null, 150, 0, System.currentTimeMillis(), "1")) }.join()
        relaunch()
        // Each launch raises the counter by one.
        idleUntil { counter() == 1 }
        relaunch()
        idleUntil { counter() == 2 }
        settle()
        // After two launches, with a donation present, no review is asked for yet.
        assertFalse(reviewRequested())
        relaunch()
        // The third launch reaches the threshold and requests the review.
        idleUntil { reviewRequested() }
    }

    @Test
    fun noPromptWithoutADonationAndHandledFlagStopsIt() {
        // A counter of 2 makes the next launch the third, so only the missing donation can stop
        // the prompt.
        prefs.edit().putInt("counter_to_show_rate_dialog", 2).commit()
        relaunch()
        settle()
        assertFalse(reviewRequested())
        thread { provideDatabase(app).getEventDao().insert(Event(0, null, 150, 0, System.currentTimeMillis(), "1")) }.join()
        // With a donation now present, the handled flag alone keeps the prompt away.
        prefs.edit().putBoolean("rate_dialog_has_been_handled", true).commit()
        relaunch()
        settle()
        assertFalse(reviewRequested())
    }

    @Test
    fun rateDialogLaterResetsCounterAndRateMarksHandledAndOpensStore() {
        val store = "https://play.google.com/store/apps/details?id=ru.pribelix"
        // Registers a store app for the listing URL so the view intent resolves and a chooser can
        // be started.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(store)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" } })
        launch()
        // Set after launch, so whatever the launch did to the counter is overwritten with a known
        // value.
        prefs.edit().putInt("counter_to_show_rate_dialog", 2).commit()
        fun show(): AlertDialog {
            RateDialogFragment().show(activity.supportFragmentManager, "rate_dialog")
            idle()
            return find<RateDialogFragment>()!!.dialog as AlertDialog
        }
        // Neutral is "later": it resets the counter to 0 and leaves the handled flag false.
        show().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(0, prefs.getInt("counter_to_show_rate_dialog", -1))
        assertFalse(prefs.getBoolean("rate_dialog_has_been_handled", false))

        // Positive marks the dialog handled and opens the store listing.
        show().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(prefs.getBoolean("rate_dialog_has_been_handled", false))
        val chooser: Intent = shadowOf(app).nextStartedActivity
        // The started intent is a chooser, and its wrapped intent carries the store URL.
        assertEquals(store, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
    }
}
