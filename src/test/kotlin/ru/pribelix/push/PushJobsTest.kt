/*
 * Runs the app's push and analytics jobs end to end against the test's server. Covered here are
 * the token registration with its hub installation, the way an FCM data message is turned into a
 * notification, and how screen events are stored, uploaded to Mindbox and then deleted. The work
 * runs on WorkManager's own threads, so results are awaited with idleUntil and long limits rather
 * than asserted at once. App is created only when a test first calls app(), through
 * registerWithToken or directly, after PushTestSupport has dropped the WorkManager of any earlier
 * test.
 */
package ru.pribelix.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import ru.pribelix.R
import ru.pribelix.notification.model.NotificationClick
import ru.pribelix.presentation.main.view.MainActivity
import timber.log.Timber
import java.time.Duration

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class PushJobsTest : PushTestSupport() {

    /** The new token comes while the start's registration is still pending; neither is lost. */
    @Test
    fun startRegistersPushesAndNewTokenReachesHub() {
        registerWithToken("fcm-token-1")
        // Exactly one registration request, so the new token, arriving while the start's
        // registration was pending, did not cause a second one.
        assertEquals(1, server.requests("/mobile-push/register").size)
        assertEquals(1L, rows("mindbox_push_registration"))
        // single() also checks that the hub installation was sent with exactly one PUT.
        val put = server.received.single { it.method == "PUT" }
        assertTrue("SAS signature accepted", put.accepted)
        // The installation path is the hub name, "installations" and the installation id, as
        // AzureRequestParamsBuilder forms it in PushRulesTest.
        assertTrue(put.path.startsWith("/stubhub.servicebus.windows.net/stub-hub/installations/installation-"))
        assertEquals("2015-01", put.query["api-version"])
        // The FCM token travels as the installation's pushChannel.
        assertTrue(put.body.contains("\"pushChannel\":\"fcm-token-1\""))
    }

    /** A data message shows a big-picture notification with its button; a bad one shows nothing. */
    @Test
    fun receivedPushIsShownAndOpensMainActivity() {
        val service = fcmService()
        val manager = shadowOf(app().getSystemService(NotificationManager::class.java))
        // A data-only message carrying a key, text, an image on the test's server and one button
        // as a JSON string.
        val message = RemoteMessage.Builder("app").setData(mapOf(
            "uniqueKey" to "msg-1", "message" to "Спасибо за помощь!", "imageUrl" to "${server.url}/files/cover1.png",
            "buttons" to """[{"text":"Подробнее","url":"https://example.org","uniqueKey":"btn-1"}]"""
        )).build()
        // Runs on a separate thread, because FCM calls onMessageReceived off the main thread.
        onFcmThread { service.onMessageReceived(message) }

        // single() fails if the message produced no notification or more than one.
        val shown = manager.allNotifications.single()
        assertEquals(app().getString(R.string.default_notification_channel_id), shown.channelId)
        // The picture extra shows the image was downloaded and the big-picture style was used.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE))
        assertEquals("Спасибо за помощь!", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Подробнее", shown.actions.single().title)
        // no group summary is ever posted, so the message itself must alert (play its sound)
        assertNotEquals(Notification.GROUP_ALERT_SUMMARY, shown.groupAlertBehavior)
        // The tap intent must be immutable.
        assertTrue(shown.contentIntent.isImmutable)
        val intent = shadowOf(shown.contentIntent).savedIntent
        // A tap opens MainActivity and carries a NotificationClick. The message click sets
        // messageKey and the button click sets buttonKey.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("msg-1", intent.getParcelableExtra<NotificationClick>("bundle_key_notification_click")!!.messageKey)
        val button = shadowOf(shown.actions.single().actionIntent).savedIntent
        assertEquals("btn-1", button.getParcelableExtra<NotificationClick>("bundle_key_notification_click")!!.buttonKey)

        // Collects every message Timber logs while the bad push is handled.
        val logged = ArrayList<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged.add(message) }
        }
        Timber.plant(tree)
        try {
            val bad = RemoteMessage.Builder("app").setData(mapOf("message" to "no key")).build()
            onFcmThread { service.onMessageReceived(bad) }
        } finally {
            // Uprooted in finally, so the tree does not leak into later tests even if handling
            // throws.
            Timber.uproot(tree)
        }
        // Still one notification: a message without uniqueKey is dropped and only logged.
        assertEquals(1, manager.allNotifications.size)
        assertTrue(logged.any { it.startsWith("Unable to parse push message") })
    }

    /** FCM calls onMessageReceived on a background thread; what that call throws fails the test. */
    private fun onFcmThread(block: () -> Unit) {
        // Holds what the thread threw, so it can be rethrown on the test thread.
        var error: Throwable? = null
        // Waits at most 20 000 ms. If the block is still running by then, no error is reported.
        Thread { try { block() } catch (e: Throwable) { error = e } }.apply { start(); join(20_000) }
        error?.let { throw it }
    }

    /** Once registered, each screen's event is stored, uploaded to Mindbox and deleted. */
    @Test
    fun screenEventsAreUploadedToMindbox() {
        registerWithToken("fcm-token-2")
        launch()
        // Waits for the upload of the main screen event and for the events table to empty, which
        // shows it was deleted after sending.
        idleUntil(20_000) { uploaded("ViewMainApplication") && rows("mindbox_analytic_events") == 0L }
        // Switching to the profile tab produces the next screen event.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_section_profile
        idleUntil(20_000) { uploaded("ViewProfileApplication") && rows("mindbox_analytic_events") == 0L }
        // Uploads carry the device UUID and endpoint id as query parameters.
        val sent = server.requests("/operations/async").first { it.query["operation"] == "ViewMainApplication" }
        assertNotNull(sent.query["deviceUUID"])
        assertNotNull(sent.query["endpointId"])
    }

    /** An event stored before the token reached the hub waits; the worker's retry uploads it after the backoff. */
    @Test
    fun eventsStoredBeforeTheTokenAreUploadedOnRetry() {
        // App is started first so the network and the Picasso provider are set up before the
        // activity launches.
        app()
        launch()
        val uploads = { WorkManager.getInstance(app()).getWorkInfosByTag("upload_mind_box_events_work_tag").get() }
        // Waits until the upload work has run at least once and has been enqueued again. Nothing
        // can be sent yet because no token exists.
        idleUntil(20_000) { uploads().any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount >= 1 } }
        // The events wait in the table and nothing has reached the server.
        assertTrue(rows("mindbox_analytic_events") > 0)
        assertTrue(server.requests("/operations/async").isEmpty())
        // The token arrives only now, after the first upload attempt has failed.
        fcmService().onNewToken("fcm-token-3")
        // The backoff (10 s) is counted on the wall clock and woken by a delayed message on the main looper.
        idleUntil(40_000) {
            // Each poll moves the main looper on by 1 s, so the delayed message that ends the
            // backoff can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            uploaded("ViewMainApplication") && rows("mindbox_analytic_events") == 0L
        }
    }

    /**
     * True when any async operation request named operation in its query.
     */
    private fun uploaded(operation: String) = server.requests("/operations/async").any { it.query["operation"] == operation }
}
