// Stand-in for the app's backends, run on this machine (127.0.0.1, a free port): the charity's site
// (news, donor form, files), the donation backend (app_share, donate/crypto), MixPlat SMS payments,
// Mindbox (push register, operations, click) and the Azure Notification Hubs installation PUT.
// The app reaches it when the system property "pribelix.server" holds its URL: every request then goes
// to <server>/<original host>/<original path>. Payments are billing stand-ins: they answer declined
// unless a test's own call sets [paid].
package ru.pribelix.stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Serves canned answers on a loopback port. start() sends every request through handle(), which
 * picks a branch by the path's ending, records a Request with whether its inputs checked out, and
 * replies; any exception becomes a 500. Payment answers follow the paid and askThreeDs flags.
 * get_payment counts polls per id in a shared map, so the first poll of an id with a matching
 * signature answers pending.
 */
class StubServer(private val dataDir: File = File("stubs/server/data")) {

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
        val accepted: Boolean
    ) {
        fun form(): Map<String, String> = parseQuery(body)
    }

    /** Billing: false answers every payment as declined; only a test's own call sets it. */
    @Volatile var paid = false

    /** When set with [paid] false, donate/crypto asks for 3-D Secure instead of declining. */
    @Volatile var askThreeDs = false

    val received = CopyOnWriteArrayList<Request>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val gson = Gson()
    private val ids = AtomicInteger()
    private val polls = HashMap<String, Int>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StubServer {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, "text/plain", e.toString().toByteArray())
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** Points the app at this server (the setting the app reads). */
    fun install(): StubServer {
        System.setProperty(PROPERTY, url)
        return this
    }

    fun requests(pathEnd: String) = received.filter { it.path.endsWith(pathEnd) }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery ?: "")
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val method = exchange.requestMethod
        fun record(accepted: Boolean) =
            received.add(Request(method, path, query, headers, body, accepted))

        when {
            path.contains("/files/") -> {
                // Direct (/files/x) or through the app's host rewrite (/<host>/files/x).
                val file = File(dataDir, path.substringAfter("/files/"))
                record(file.isFile)
                if (file.isFile) reply(exchange, 200, contentType(file.name), file.readBytes())
                else reply(exchange, 404, "text/plain", "not found".toByteArray())
            }
            path.endsWith("/main/news/actual") -> {
                record(true)
                json(exchange, 200, File(dataDir, "news.json").readText().replace("{server}", url))
            }
            path.endsWith("/api/donorsform") -> {
                val form = parseQuery(body)
                val ok = DONOR_FIELDS.all { !form[it].isNullOrEmpty() } &&
                    form["md5"] == md5(form["date"] + DONOR_FORM_SALT)
                record(ok)
                if (ok) json(exchange, 200, "{}") else json(exchange, 400, "{\"error\":\"invalid form\"}")
            }
            path.endsWith("/public/app_share") -> {
                record(true)
                json(exchange, 200, File(dataDir, "app_share.json").readText().replace("{server}", url))
            }
            path.endsWith("/donate/crypto") -> donate(exchange, parseQuery(body), ::record)
            path.endsWith("/mc/create_payment") -> {
                val request = gson.fromJson(body, JsonObject::class.java)
                val signature = md5(MERCHANT_ID + request.str("phone") + request.str("amount") +
                    request.str("currency") + MERCHANT_KEY)
                val ok = request.str("service_id") == MERCHANT_ID && request.str("signature") == signature
                record(ok)
                if (ok) json(exchange, 200, "{\"result\":\"ok\",\"id\":\"sms-${ids.incrementAndGet()}\"}")
                else json(exchange, 200, "{\"result\":\"error\"}")
            }
            path.endsWith("/mc/get_payment") -> {
                val request = gson.fromJson(body, JsonObject::class.java)
                val id = request.str("id")
                val ok = request.str("signature") == md5(MERCHANT_ID + id + MERCHANT_KEY)
                record(ok)
                // The first poll of a payment is pending; then it ends as paid or declined.
                val count = synchronized(polls) { (polls[id] ?: 0).also { polls[id] = it + 1 } }
                val answer = when {
                    !ok -> "{\"result\":\"error\"}"
                    count == 0 -> "{\"result\":\"ok\",\"status\":\"pending\"}"
                    paid -> "{\"result\":\"ok\",\"status\":\"success\"}"
                    else -> "{\"result\":\"ok\",\"status\":\"failure\",\"status_extended\":\"failure_no_money\"}"
                }
                json(exchange, 200, answer)
            }
            path.endsWith("/mobile-push/register") -> {
                record(query["endpointId"] != null)
                val key = Base64.getEncoder().encodeToString(HUB_KEY.toByteArray())
                json(exchange, 200, gson.toJson(mapOf(
                    "installationId" to "installation-${ids.incrementAndGet()}",
                    "hubName" to HUB_NAME,
                    "connectionString" to "Endpoint=sb://$HUB_NAMESPACE.servicebus.windows.net/;" +
                        "SharedAccessKeyName=$HUB_KEY_NAME;SharedAccessKey=$key"
                )))
            }
            path.contains(".servicebus.windows.net/") && method == "PUT" -> {
                val original = "https:/" + path + "?" + (exchange.requestURI.rawQuery ?: "")
                val ok = sasValid(headers["authorization"] ?: "", original)
                record(ok)
                reply(exchange, if (ok) 200 else 401, "application/json", ByteArray(0))
            }
            path.endsWith("/operations/async") || path.endsWith("/mobile-push/click") -> {
                record(true)
                reply(exchange, 200, "application/json", ByteArray(0))
            }
            else -> {
                record(false)
                reply(exchange, 404, "text/plain", "no such endpoint".toByteArray())
            }
        }
    }

    private fun donate(exchange: HttpExchange, form: Map<String, String>, record: (Boolean) -> Boolean) {
        val ok = !form["sum"].isNullOrEmpty() && (!form["cryptogram"].isNullOrEmpty() || !form["token"].isNullOrEmpty())
        record(ok)
        val answer = when {
            !ok -> "{\"Success\":false,\"Message\":\"Bad request\"}"
            paid -> "{\"Success\":true,\"token\":\"card-token-${ids.incrementAndGet()}\"}"
            askThreeDs -> "{\"Success\":false,\"Model\":{\"TransactionId\":\"${ids.incrementAndGet()}\"," +
                "\"PaReq\":\"pareq-value\",\"AcsUrl\":\"$url/acs\"}}"
            else -> "{\"Success\":false,\"Model\":{\"ReasonCode\":\"5051\"," +
                "\"CardHolderMessage\":\"Недостаточно средств на карте\"}}"
        }
        json(exchange, 200, answer)
    }

    private fun sasValid(header: String, originalUrl: String): Boolean {
        val parts = parseQuery(header.removePrefix("SharedAccessSignature "))
        val sr = parts["sr"] ?: return false
        // Unlike the real notification hub, which rejects a token whose expiry has passed, se here
        // only has to be present; it is never compared with the clock.
        val se = parts["se"] ?: return false
        if (sr != originalUrl || parts["skn"] != HUB_KEY_NAME) return false
        val key = Base64.getEncoder().encodeToString(HUB_KEY.toByteArray())
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        val expected = Base64.getEncoder().encodeToString(
            mac.doFinal("${URLEncoder.encode(sr, "UTF-8")}\n$se".toByteArray())
        )
        return parts["sig"] == expected
    }

    private fun json(exchange: HttpExchange, code: Int, text: String) =
        reply(exchange, code, "application/json; charset=utf-8", text.toByteArray())

    private fun reply(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun JsonObject.str(name: String) = get(name)?.asString ?: ""

    companion object {
        const val PROPERTY = "pribelix.server"
        const val MERCHANT_ID = "YOUR_MERCHANT_ID"
        const val MERCHANT_KEY = "YOUR_MERCHANT_KEY"
        const val DONOR_FORM_SALT = "YOUR_FORM_HASH_SALT"
        const val HUB_NAMESPACE = "stubhub"
        const val HUB_NAME = "stub-hub"
        const val HUB_KEY_NAME = "DefaultFullSharedAccessSignature"
        const val HUB_KEY = "stub-hub-key"
        val DONOR_FIELDS = listOf("firstname", "lastname", "birthday", "blood_group", "phone", "email", "date", "md5")

        fun parseQuery(text: String): Map<String, String> = text.split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

        fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }

        private fun contentType(name: String) = when {
            name.endsWith(".png") -> "image/png"
            name.endsWith(".jpg") || name.endsWith(".jpeg") -> "image/jpeg"
            name.endsWith(".gif") -> "image/gif"
            else -> "application/octet-stream"
        }
    }
}
