/*
 * Checks the donation input parsers and the payment-status mapping with plain JUnit. Each parser
 * returns a Target, and only Target.Valid counts as accepted. The status tests run a real
 * PaymentResponseMapper with an MD5 hasher and a resource stub whose strings echo their id, so a
 * Failure message shows which resource the mapper chose.
 */
package ru.pribelix.donation

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pribelix.R
import ru.pribelix.data.network.model.payment.GetPaymentResponse
import ru.pribelix.donation.amount.AmountValidator
import ru.pribelix.donation.amount.EmailInputProcessor
import ru.pribelix.donation.payment2.PaymentStatus
import ru.pribelix.f.b.target.Target
import ru.pribelix.hashing.Md5Hasher
import ru.pribelix.parsing.card.CardNumberParser
import ru.pribelix.parsing.card.CvvParser
import ru.pribelix.parsing.card.ExpiryDateParser
import ru.pribelix.payment.mapper.PaymentResponseMapper
import ru.pribelix.resources.ResourceProvider
import java.util.Calendar

class DonationRulesTest {

    /**
     * Any Target other than Valid counts as rejected, whatever its subtype.
     */
    private fun valid(target: Target) = target is Target.Valid

    @Test
    fun formFieldsValidate() {
        // A positive amount passes; zero and empty text are rejected.
        assertTrue(valid(AmountValidator().parse("150")))
        assertTrue(!valid(AmountValidator().parse("0")))
        assertTrue(!valid(AmountValidator().parse("")))
        assertTrue(valid(EmailInputProcessor().parse(" donor@example.com ")))
        assertTrue(!valid(EmailInputProcessor().parse("donor@")))
        // These two card numbers differ only in the last digit, so the parser must check more than
        // length and digit grouping.
        assertTrue(valid(CardNumberParser().parse("4242 4242 4242 4242")))
        assertTrue(!valid(CardNumberParser().parse("4242 4242 4242 4241")))
        assertTrue(valid(CvvParser().parse("123")))
        assertTrue(!valid(CvvParser().parse("12")))
        val now = Calendar.getInstance()
        // Month, then two-digit year of today: March 2025 gives "0325". The current month must
        // still count as valid.
        val thisMonth = "%02d%02d".format(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100)
        assertTrue(valid(ExpiryDateParser().parse(thisMonth)))
        // December of last year has expired; month 13 is rejected even with a future year.
        assertTrue(!valid(ExpiryDateParser().parse("12%02d".format(now.get(Calendar.YEAR) % 100 - 1))))
        assertTrue(!valid(ExpiryDateParser().parse("13%02d".format(now.get(Calendar.YEAR) % 100 + 1))))
    }

    /**
     * getString(5) returns "text:5", so comparing a message compares resource ids.
     */
    private val mapper = PaymentResponseMapper(Md5Hasher(), object : ResourceProvider {
        override fun getString(resId: Int) = "text:$resId"
        override fun getInteger(resId: Int) = resId
    })

    /**
     * The JSON goes through Gson into the network model first, so its keys must match that model's
     * fields, such as status_extended.
     */
    private fun status(json: String) = mapper.mapStatus(Gson().fromJson(json, GetPaymentResponse::class.java))

    @Test
    fun mixPlatStatusMapsToPendingSuccessOrFailureText() {
        assertEquals(PaymentStatus.Pending, status("{\"result\":\"ok\",\"status\":\"pending\"}"))
        assertEquals(PaymentStatus.Success, status("{\"result\":\"ok\",\"status\":\"success\"}"))
        // On failure, status_extended picks the message; an unrecognised value falls back to the
        // common error text.
        val noMoney = status("{\"result\":\"ok\",\"status\":\"failure\",\"status_extended\":\"failure_no_money\"}")
        assertEquals("text:${R.string.donation_sms_fail_no_money}", (noMoney as PaymentStatus.Failure).message)
        val unknown = status("{\"result\":\"ok\",\"status\":\"failure\",\"status_extended\":\"odd\"}")
        assertEquals("text:${R.string.error_common_message}", (unknown as PaymentStatus.Failure).message)
        // A result other than ok gives Failure even when status says success.
        assertTrue(status("{\"result\":\"error\",\"status\":\"success\"}") is PaymentStatus.Failure)
    }

    @Test
    fun mixPlatStatusRequestIsSigned() {
        // The expected signature is hashed here from merchant id, payment id and merchant key in
        // that order, and it must appear as the serialized signature field.
        val json = Gson().toJson(mapper.buildStatusRequest("42"))
        val expected = Md5Hasher().hash("YOUR_MERCHANT_ID" + "42" + "YOUR_MERCHANT_KEY", "")
        assertTrue(json.contains("\"signature\":\"$expected\""))
    }
}
