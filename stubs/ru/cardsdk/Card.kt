// Stand-in for the card-cryptogram SDK (not served here). Our own replacement, not the maker's
// algorithm: isValidNumber is a real Luhn check, and cardCryptogram seals the card data with a
// SHA-256 keystream and an HMAC-SHA256, both keyed by the merchant's public id, then Base64-encodes
// a short header (first six and last four digits, expiry as YYMM) with the sealed blob.
package ru.cardsdk

import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Card(
    private val number: String,
    private val expDate: String,
    private val cvv: String
) {

    /**
     * Throws IllegalArgumentException for a number failing the Luhn check, an expiry that is not
     * MMYY, a CVV that is not 3-4 digits, or a blank public id.
     */
    fun cardCryptogram(publicId: String): String {
        val digits = number.filter { it.isDigit() }
        val expiry = expDate.filter { it.isDigit() }
        require(isValidNumber(digits)) { "Card number is not valid" }
        require(expiry.length == 4 && expiry.substring(0, 2).toInt() in 1..12) { "Expiry date must be MMYY" }
        require(cvv.length in 3..4 && cvv.all { it.isDigit() }) { "CVV must be 3 or 4 digits" }
        require(publicId.isNotBlank()) { "Public id is blank" }

        val key = sha256(publicId.toByteArray(Charsets.UTF_8))
        val payload = "$digits@$expiry@$cvv".toByteArray(Charsets.UTF_8)
        val sealed = ByteArray(payload.size)
        var block = ByteArray(0)
        for (i in payload.indices) {
            // A fresh 32-byte keystream block for every 32 payload bytes
            if (i % 32 == 0) block = sha256(key + byteArrayOf((i / 32).toByte()))
            sealed[i] = (payload[i].toInt() xor block[i % 32].toInt()).toByte()
        }
        val mac = Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key, "HmacSHA256"))
            doFinal(payload)
        }
        val header = "01" + digits.take(6) + digits.takeLast(4) + expiry.substring(2, 4) + expiry.substring(0, 2)
        return header + Base64.getEncoder().encodeToString(sealed + mac)
    }

    companion object {

        /**
         * True for 13 to 19 digits that pass the Luhn check; any other character fails.
         */
        fun isValidNumber(number: String): Boolean {
            if (number.length !in 13..19 || !number.all { it.isDigit() }) return false
            var sum = 0
            number.reversed().forEachIndexed { index, c ->
                var digit = c - '0'
                if (index % 2 == 1) {
                    digit *= 2
                    if (digit > 9) digit -= 9
                }
                sum += digit
            }
            return sum % 10 == 0
        }

        private fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)
    }
}
