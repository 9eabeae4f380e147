/*
 * Produces a SharedAccessSignature authorization header for a resource URI. buildSasToken
 * URL-encodes the URI, adds an expiry seven days ahead in epoch seconds, and signs both with
 * HMAC-SHA256 through computeHmacSha256. It then joins the sr, sig, se and skn fields, and
 * createAuthorizationHeader strips newlines from the result. Failures are logged and come back as
 * empty strings instead of exceptions.
 */
package ru.pribelix.push.azure

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import timber.log.Timber

/**
 * Builds azure sas auth header.
 */
class SasAuthHeaderBuilder {

    fun createAuthorizationHeader(resourceUri: String, key: String, keyName: String): String {
        // Ensure that we don't encounter any new line characters in our authHeader.
        return buildSasToken(resourceUri, key, keyName).replace("\n", "")
    }

    @Suppress("TooGenericExceptionCaught")
    private fun computeHmacSha256(accessKey: String, value: String): String {
        // Stays empty if any step throws, since every Throwable is caught and only logged.
        var result = ""

        try {
            val mac = Mac.getInstance("HmacSHA256")
            // The key is used as the UTF-8 bytes of the text as given; it is not Base64-decoded
            // first.
            val secretKey = SecretKeySpec(accessKey.toByteArray(Charsets.UTF_8), "HmacSHA256")
            mac.init(secretKey)
            result = Base64.encodeToString(mac.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Throwable) {
            Timber.e(e)
        }

        return result
    }

    @Suppress("TooGenericExceptionCaught")
    private fun buildSasToken(uri: String, accessKey: String, accessKeyName: String): String {
        var result = ""
        // Current epoch seconds plus 604800 (60*60*24*7), which is seven days.
        val weekFromNow = System.currentTimeMillis() / 1000 + 60 * 60 * 24 * 7
        val expiry = weekFromNow.toString()
        val encoding = "UTF-8"

        try {
            // The signed text is the encoded URI, a newline, then the expiry; the same encoded URI
            // and expiry go into sr and se so that both sides sign identical text.
            val stringToSign = "${URLEncoder.encode(uri, encoding)}\n$expiry"
            val signature = computeHmacSha256(accessKey, stringToSign)
            result = ("SharedAccessSignature "
                    + "sr=${URLEncoder.encode(uri, encoding)}&"
                    + "sig=${URLEncoder.encode(signature, encoding)}&"
                    + "se=$expiry&"
                    + "skn=$accessKeyName")
        } catch (e: UnsupportedEncodingException) {
            Timber.e(e)
        }

        return result
    }
}
