/*
 * Checks that a tapped push notification is reported as a Mindbox click. This holds both when it
 * starts MainActivity and when it arrives as a new intent, while a plain launch intent reports
 * nothing. A click counts as seen if it is still queued in the Room analytics table or has already
 * reached the stub server's click endpoint, so the checks do not depend on upload timing.
 */
package ru.pribelix.presentation.main

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pribelix.AppTestSupport
import ru.pribelix.analytics.mindbox.model.MindboxEventType
import ru.pribelix.data.source.database.di.provideDatabase
import ru.pribelix.notification.model.NotificationClick
import ru.pribelix.presentation.main.view.MainActivity
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PushClickTest : AppTestSupport() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Opened once, on first use, and reused by every call to clicksSeen.
     */
    private val db by lazy { provideDatabase(app) }

    /**
     * The extra key and the NotificationClick payload are what MainActivity reads to know it was
     * opened by a notification; a null button means the body was tapped.
     */
    private fun clickIntent(button: String?, message: String) = Intent(app, MainActivity::class.java)
        .putExtra("bundle_key_notification_click", NotificationClick(button, message))

    /** Click events as stored for upload (Room) or already uploaded (the Mindbox click endpoint). */
    private fun clicksSeen(): List<String> {
        var stored: List<String> = emptyList()
        // Room rejects queries on the main thread unless told otherwise, so the DAO is read on a
        // worker thread; join makes the result visible before returning.
        thread {
            stored = db.getAnalyticEventDao().getAll()
                .filter { it.type == MindboxEventType.NOTIFICATION_CLICK }.mapNotNull { it.key }
        }.join()
        return stored + server.requests("/mobile-push/click").map { it.body }
    }

    @Test
    fun notificationClickOnCreateAndOnNewIntentIsReported() {
        // setup creates, starts and resumes the activity with the click intent, as a cold start
        // from a notification would.
        controller = Robolectric.buildActivity(MainActivity::class.java, clickIntent("btn-1", "msg-1")).setup()
        idleUntil { clicksSeen().any { it.contains("\"buttonUniqueKey\":\"btn-1\"") && it.contains("\"messageUniqueKey\":\"msg-1\"") } }
        // A tap on the body of a second push while the app is open: no button key.
        controller.newIntent(clickIntent(null, "msg-2"))
        idleUntil { clicksSeen().any { it.contains("\"messageUniqueKey\":\"msg-2\"") && !it.contains("buttonUniqueKey") } }
        // An ordinary launch intent reports nothing.
        controller.newIntent(Intent(app, MainActivity::class.java))
        // Absence cannot be polled for, so a fixed wait plus idling gives any report time to land
        // before counting.
        Thread.sleep(300)
        idle()
        // Each click is reduced to its message key. The set ignores a click seen both queued and
        // uploaded, and any report from the plain intent would add a key.
        val keys = clicksSeen().map { Regex("\"messageUniqueKey\":\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
        assertEquals(setOf("msg-1", "msg-2"), keys.toSet())
    }
}
