package ru.pribelix.push

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import androidx.work.impl.WorkManagerImpl
import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.robolectric.Robolectric
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowApplication
import ru.pribelix.App
import ru.pribelix.AppTestSupport
import ru.pribelix.common.notifications.fcm.AppFcmService
import ru.pribelix.push.storage.PushTokenStorage

/**
 * Base of the push and analytics jobs' tests. Their classes are marked @LazyApplication, so App is
 * made only when a test asks for it: before that, the WorkManager left by an earlier test of the
 * same JVM is dropped, and App.onCreate initialises a fresh one bound to this test's App, which
 * runs the work on its own threads as on a device.
 */
abstract class PushTestSupport : AppTestSupport() {

    @Before
    fun dropEarlierWorkManager() {
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    private var networkAnnounced = false

    /** Starts the app process: App.onCreate with its push-registration work. */
    fun app(): App {
        val app = RuntimeEnvironment.getApplication() as App
        if (!networkAnnounced) {
            networkAnnounced = true
            announceValidatedNetwork(app)
            // Robolectric creates no content provider at start; on a device Picasso's own one runs.
            Robolectric.setupContentProvider(PicassoProvider::class.java)
        }
        return app
    }

    /**
     * Robolectric's default network is not VALIDATED, which WorkManager's CONNECTED constraint asks
     * for from API 26 on: the system reports the network as a device with internet access does.
     */
    private fun announceValidatedNetwork(app: App) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(manager.activeNetwork!!, capabilities) }
    }

    fun fcmService(): AppFcmService = Robolectric.buildService(AppFcmService::class.java).create().get()

    fun tokenUpdated() = PushTokenStorage(app().getSharedPreferences("pribelix.non_restorable_preferences", 0)).isPushTokenUpdated()

    fun rows(table: String): Long {
        val db = SQLiteDatabase.openDatabase(app().getDatabasePath("pribelix.db").path, null, SQLiteDatabase.OPEN_READONLY)
        return try { DatabaseUtils.queryNumEntries(db, table) } finally { db.close() }
    }

    /** App start, then FCM hands over a new token: Mindbox registration and the hub installation. */
    fun registerWithToken(token: String) {
        app()
        fcmService().onNewToken(token)
        idleUntil(20_000) { tokenUpdated() }
    }
}
