/*
 * Tests, without the app's start, the pieces the push and analytics jobs are built from. Covered
 * are the Room migrations up from a version-1 file with the two DAOs, the hub installation request
 * with its SAS header, Mindbox requests built from mapped events, how the tracker behaves after a
 * failed insert, the push message parser, and the OkHttp error-mapping interceptor. Config sets a
 * plain Application, so App.onCreate and its work do not run. Every object is built by hand from
 * its constructor rather than taken from the app's graph.
 */
package ru.pribelix.push

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDiskIOException
import androidx.work.Configuration
import androidx.work.WorkManager
import io.reactivex.schedulers.Schedulers
import ru.pribelix.analytics.mindbox.push.MindBoxAnalyticsTracker
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.c.a.b.b.markers.ProfileScreenEvent
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.data.analytics.mindbox.work.UploadMindBoxEventsScheduler
import android.util.Base64
import androidx.room.Room
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pribelix.analytics.event.type.MessageEvent
import ru.pribelix.analytics.event.type.payment.PaymentEvent
import ru.pribelix.analytics.event.type.payment.PaymentInfoWithUser
import ru.pribelix.analytics.mapper.MindBoxEventMapper
import ru.pribelix.analytics.mapper.MindBoxRequestMapper
import ru.pribelix.analytics.mindbox.model.MindboxEvent
import ru.pribelix.analytics.mindbox.model.MindboxEventType
import ru.pribelix.analytics.model.MindBoxRequestBuilder
import ru.pribelix.app.data.remote.interceptor.ErrorMappingInterceptor
import ru.pribelix.c.a.b.b.markers.MainScreenEvent
import ru.pribelix.common.device.DeviceIdProvider
import ru.pribelix.data.config.analytics.keys.AppSecrets
import ru.pribelix.data.remote.analytics.network.model.Operation
import ru.pribelix.data.source.database.AppDatabase
import ru.pribelix.data.source.database.migration.DrawingsMigration
import ru.pribelix.data.source.database.migration.MindboxMigration
import ru.pribelix.data.source.network.model.error.NetworkException
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.domain.payment.model.PaymentStatus
import ru.pribelix.notification.model.PushMessage
import ru.pribelix.notification.parser.PushMessageParser
import ru.pribelix.push.azure.AzureRequestParamsBuilder
import ru.pribelix.push.azure.SasAuthHeaderBuilder
import ru.pribelix.push.registration.PushRegistration
import ru.pribelix.stubserver.StubServer
import java.net.ServerSocket
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The rules the push and analytics jobs rest on, without the app's start. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PushRulesTest {

    /**
     * A getter, so each use reads the application of the current test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun databaseMigratesFromOneToThreeAndDaosRoundTrip() {
        // Creates the databases directory, so the raw open below can make the file.
        val file = context.getDatabasePath("pribelix.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // A version-1 database made by hand: only the donations table, with one row.
            execSQL("CREATE TABLE `donations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `donationId` TEXT, `sumBasic` INTEGER, `sumFraction` INTEGER, `dateTime` INTEGER, `type` TEXT)")
            execSQL("INSERT INTO donations (donationId, sumBasic) VALUES ('d-1', 300)")
            // Setting the version to 1 is what makes Room run both migrations when it opens the
            // file.
            version = 1
            close()
        }
        // Building does not open the file yet. The migrations run at the first open below, and an
        // open that finds no migration path throws.
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "pribelix.db")
            .addMigrations(DrawingsMigration, MindboxMigration).allowMainThreadQueries().build()
        // The first real open, where the migrations run. The version-1 row must survive them.
        db.openHelper.readableDatabase.query("SELECT donationId FROM donations").use {
            assertTrue(it.moveToFirst()); assertEquals("d-1", it.getString(0))
        }

        val registrations = db.getRegistrationDao()
        // An empty table gives null, not an exception.
        assertNull(registrations.getRegistration())
        registrations.saveRegistration(PushRegistration("inst-1", "hub", "conn"))
        registrations.saveRegistration(PushRegistration("inst-2", "hub", "conn"))
        // After two saves, getRegistration returns the last one saved.
        assertEquals("inst-2", registrations.getRegistration()!!.installationId)

        val events = db.getAnalyticEventDao()
        // insert returns the new row's id. A null type and null data are stored too.
        val first = events.insert(MindboxEvent(0, "", MindboxEventType.MAIN_SCREEN))
        val second = events.insert(MindboxEvent(0, null, null))
        events.insert(MindboxEvent(0, "{}", MindboxEventType.MAKE_DONATION))
        events.deleteById(first)
        val left = events.getAll()
        // Deleting the first id leaves the second and third in insert order. The third is expected
        // at first + 2 because ids are handed out in sequence.
        assertEquals(listOf(second, first + 2), left.map { it.id })
        // A null type is read back as null.
        assertNull(left[0].type)
        assertEquals(MindboxEventType.MAKE_DONATION, left[1].type)
        db.close()
    }

    @Test
    fun azureParamsCarrySasHeaderSignedOverInstallationUrl() {
        val builder = AzureRequestParamsBuilder(SasAuthHeaderBuilder())
        val connection = "Endpoint=sb://ns1.servicebus.windows.net/;SharedAccessKeyName=Full;SharedAccessKey=c2VjcmV0"
        // Takes the installation id, hub name, connection string and FCM token, and returns null
        // when the connection string lacks a part.
        val params = builder.build("inst-1", "hub-1", connection, "token-1")!!
        val url = "https://ns1.servicebus.windows.net/hub-1/installations/inst-1?api-version=2015-01"
        assertEquals(url, params.url)
        // The header is "SharedAccessSignature " and then query-string parts, split here with
        // StubServer.parseQuery.
        val parts = StubServer.parseQuery(params.authorizationHeader.removePrefix("SharedAccessSignature "))
        // sr is the resource the signature covers, the installation URL itself.
        assertEquals(url, parts["sr"])
        assertEquals("Full", parts["skn"])
        // se is the expiry in epoch seconds. 604 800 s is seven days, and the range allows 100 s
        // for the time the test takes.
        val expiry = parts["se"]!!.toLong() - System.currentTimeMillis() / 1000
        assertTrue(expiry in 604_700..604_800)
        // The HMAC key is the SharedAccessKey text's own bytes, exactly as written in the
        // connection string.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("c2VjcmV0".toByteArray(), "HmacSHA256")) }
        // The signed text is the URL-encoded resource URL, a newline, then the expiry.
        val sig = mac.doFinal("${URLEncoder.encode(url, "UTF-8")}\n${parts["se"]}".toByteArray())
        assertEquals(Base64.encodeToString(sig, Base64.NO_WRAP), parts["sig"])
        val dto = JsonParser().parse(Gson().toJson(params.requestDto)).asJsonObject
        // The request body names the installation, platform "gcm" and the token as pushChannel.
        assertEquals("inst-1 gcm token-1", listOf("installationId", "platform", "pushChannel").joinToString(" ") { dto[it].asString })

        // No SharedAccessKey gives null.
        assertNull(builder.build("inst-1", "hub-1", "Endpoint=sb://ns1.servicebus.windows.net/;SharedAccessKeyName=Full", "t"))
        // No Endpoint also gives null.
        assertNull(builder.build("inst-1", "hub-1", "SharedAccessKeyName=Full;SharedAccessKey=k", "t"))
    }

    @Test
    fun mindboxRequestsAreBuiltFromMappedEvents() {
        val gson = Gson()
        val mapper = MindBoxEventMapper(MindBoxRequestMapper(gson))
        val builder = MindBoxRequestBuilder(
            DeviceIdProvider(context, context.getSharedPreferences("device", 0)), MindBoxRequestMapper(gson))
        val endpoint = AppSecrets.instance.getEndpointId()

        // A screen view is an async operation named ViewMainApplication, sent with the endpoint id
        // from AppSecrets.
        val view = builder.buildRequest("inst-1", mapper.mapMainScreen(MainScreenEvent())!!) as Operation.AsyncOperation
        assertEquals("ViewMainApplication", view.operationNameQueryParam)
        assertEquals(endpoint, view.endpointIdQueryParam)
        // Screen views carry no body and no authorization, but they do carry a device UUID.
        assertTrue(view.body == null && view.authorization == null && !view.deviceUUID.isNullOrEmpty())

        val install = builder.buildRequest("inst-1", MindboxEvent(0, "", MindboxEventType.APP_INSTALL)) as Operation.AsyncOperation
        assertEquals("RegistrationMobileApp", install.operationNameQueryParam)
        // The installation id given to buildRequest becomes customer.ids.mobileAppID.
        assertEquals("inst-1", JsonParser().parse(gson.toJson(install.body)).asJsonObject
            .getAsJsonObject("customer").getAsJsonObject("ids")["mobileAppID"].asString)

        val date = Date(0)
        // A donation paid by SMS with an empty e-mail, at epoch 0.
        val order = builder.buildRequest("inst-1", mapper.mapMakeDonation(
            PaymentInfoWithUser("500", "Анна", "pay-1", "", "+7900", date, PaymentMethod.SMS))!!) as Operation.AsyncOperation
        assertEquals("UnregisteredUserOrder", order.operationNameQueryParam)
        // The device UUID matches the screen view's, since both come from the same preferences.
        assertEquals(view.deviceUUID, order.deviceUUID)
        // Orders are authorised with the secret key from AppSecrets, unlike screen views.
        assertEquals(AppSecrets.instance.getSecretKey(), order.authorization)
        val json = JsonParser().parse(gson.toJson(order.body)).asJsonObject
        assertEquals("Анна", json.getAsJsonObject("customer")["firstName"].asString)
        // The empty e-mail leaves no email member in customer.
        assertNull(json.getAsJsonObject("customer")["email"])
        assertEquals("sms_app", json.getAsJsonObject("order").getAsJsonArray("payments")[0].asJsonObject["type"].asString)
        // Date(0) is written in UTC as "1970-01-01 00:00:00".
        assertEquals("1970-01-01 00:00:00", json["executionDateTimeUtc"].asString)

        val update = builder.buildRequest("inst-1", mapper.mapDonationCompleted(
            PaymentEvent("500", "pay-1", "a@b.ru", "", date, PaymentMethod.CARD, PaymentStatus.SUCCEEDED))!!) as Operation.AsyncOperation
        assertEquals("UpdateOrder", update.operationNameQueryParam)
        // A completed donation updates the order and carries no device UUID.
        assertNull(update.deviceUUID)

        val click = builder.buildRequest("inst-1", mapper.mapNotificationClick(MessageEvent("btn-1", "msg-1"))!!) as Operation.ClickOperation
        // A notification click builds a ClickOperation whose body holds the button key and message
        // key.
        assertEquals("{\"click\":{\"buttonUniqueKey\":\"btn-1\",\"messageUniqueKey\":\"msg-1\"}}", gson.toJson(click.body))
        // Event data that is not JSON, or a null type with null data, gives null instead of a
        // request.
        assertNull(builder.buildRequest("inst-1", MindboxEvent(0, "not json", MindboxEventType.NOTIFICATION_CLICK)))
        assertNull(builder.buildRequest("inst-1", MindboxEvent(0, null, null)))
    }

    /** A failed insert (a busy disk) loses only its own event: the tracker goes on storing the next ones. */
    @Test
    fun mindboxTrackerKeepsStoringAfterAFailedInsert() {
        // WorkManager is set up by hand because the plain Application does not set it up, and the
        // tracker is given an UploadMindBoxEventsScheduler.
        WorkManager.initialize(context, Configuration.Builder().build())
        val stored = ArrayList<MindboxEvent>()
        val storage = object : MindboxEventStorage {
            override fun getAll() = stored
            override fun deleteById(id: Long) {}
            override fun insert(event: MindboxEvent): Long {
                // Only the first MAIN_SCREEN insert into an empty store fails, as a disk error
                // would.
                if (stored.isEmpty() && event.type == MindboxEventType.MAIN_SCREEN) throw SQLiteDiskIOException("disk I/O error")
                stored.add(event)
                return stored.size.toLong()
            }
        }
        val schedulers = object : SchedulerProvider {
            // Both schedulers run work at once on the calling thread, so onResult has finished
            // storing when it returns.
            override fun mainThread() = Schedulers.trampoline()
            override fun io() = Schedulers.trampoline()
        }
        val tracker = MindBoxAnalyticsTracker(MindBoxEventMapper(MindBoxRequestMapper(Gson())), schedulers, storage, UploadMindBoxEventsScheduler())
        tracker.onResult(MainScreenEvent())
        tracker.onResult(ProfileScreenEvent())
        // The failed main-screen event is lost, and the profile event that follows is still
        // stored.
        assertEquals(listOf(MindboxEventType.PROFILE_SCREEN), stored.map { it.type })
    }

    @Test
    fun pushMessageParserReadsDataAndToleratesBadButtons() {
        val parser = PushMessageParser(Gson())
        fun parse(vararg data: Pair<String, String>) = parser.parse(RemoteMessage.Builder("app").setData(mapOf(*data)).build())
        assertEquals(
            PushMessage(listOf(PushMessage.Button("Open", "https://x", "b1")), "https://img", "Hi", "m1"),
            parse("uniqueKey" to "m1", "message" to "Hi", "imageUrl" to "https://img",
                "buttons" to """[{"text":"Open","url":"https://x","uniqueKey":"b1"}]"""))
        // Button JSON that cannot be parsed gives no buttons. A missing image gives null, and a
        // missing message gives an empty string.
        assertEquals(PushMessage(emptyList(), null, "", "m2"), parse("uniqueKey" to "m2", "buttons" to "[{oops"))
        // A message with no uniqueKey is not parsed at all.
        assertNull(parse("message" to "Hi"))
    }

    @Test
    fun errorMappingInterceptorMapsStatusAndIoFailures() {
        // Builds a client with the interceptor and optional settings, runs one call and closes the
        // response. It returns what was thrown, or null on success.
        fun failure(url: String, configure: OkHttpClient.Builder.() -> Unit = {}): Throwable? {
            val client = OkHttpClient.Builder().addInterceptor(ErrorMappingInterceptor()).apply(configure).build()
            return runCatching { client.newCall(Request.Builder().url(url).build()).execute().close() }.exceptionOrNull()
        }
        val server = StubServer().start()
        try {
            // A file the server has passes through with no error.
            assertNull(failure("${server.url}/files/cover1.png"))
            // A path the server does not know gets an error status, which is mapped to Server.
            assertTrue(failure("${server.url}/no/such") is NetworkException.Server)
        } finally {
            server.stop()
        }
        // A DNS lookup that throws UnknownHostException is mapped to Offline.
        assertTrue(failure("http://nowhere.invalid/") { dns { throw UnknownHostException(it) } } is NetworkException.Offline)
        // The socket is bound but never answers, so the read times out after 200 ms, which is
        // mapped to Timeout.
        ServerSocket(0).use { silent ->
            assertTrue(failure("http://127.0.0.1:${silent.localPort}/") { readTimeout(200, TimeUnit.MILLISECONDS) } is NetworkException.Timeout)
        }
        // The port is freed by closing its socket, so connecting is refused, and that failure is
        // mapped to Unknown.
        val closed = ServerSocket(0).run { close(); localPort }
        assertTrue(failure("http://127.0.0.1:$closed/") is NetworkException.Unknown)
    }
}
