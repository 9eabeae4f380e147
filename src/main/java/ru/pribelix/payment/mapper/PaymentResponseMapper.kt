/*
 * Builds the signed payment-status request and maps the status reply to a PaymentStatus with a
 * localized message from ResourceProvider. buildStatusRequest signs a payment id with the merchant
 * id and key through the injected Hasher, and mapStatus interprets the reply, using
 * getFailureMessage for failure reasons.
 */
package ru.pribelix.payment.mapper

import ru.pribelix.R
import ru.pribelix.hashing.Hasher
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.data.network.model.payment.ConfirmPaymentRequest
import ru.pribelix.data.network.model.payment.GetPaymentResponse
import ru.pribelix.donation.payment2.PaymentStatus

class PaymentResponseMapper(
    private val hashGenerator: Hasher,
    private val resourcesProvider: ResourceProvider
) {

    private fun getFailureMessage(failureReason: String?): String {
        // Each known failure reason code picks its own string resource; null or an unrecognized
        // code falls back to the common error message.
        val errorStringId = when (failureReason) {
            "failure_no_money" -> R.string.donation_sms_fail_no_money
            "failure_small_amount" -> R.string.donation_sms_small_amount
            "failure_operator_error" -> R.string.donation_sms_fail_operator_error
            "failure_pending_timeout" -> R.string.donation_sms_pending_timeout
            "failure_subscriber_mc_not_available" -> R.string.donation_sms_fail_subscriber_mc_not_available
            "failure_merchant_check_cancel" -> R.string.donation_sms_fail_merchant_check_cancel
            "failure_subscriber_cancel" -> R.string.donation_sms_fail_subscriber_cancel
            "failure_previous_payment" -> R.string.donation_sms_fail_previous_payment
            "failure_subscriber_limit" -> R.string.donation_sms_fail_subscriber_limit
            "failure_subscriber_accept_timeout" -> R.string.donation_sms_fail_subscriber_accept_timeout
            else -> R.string.error_common_message
        }
        return resourcesProvider.getString(errorStringId)
    }

    /**
     * A reply whose result is not "ok" is a failure with the common message whatever its status.
     * With "ok", "pending" and "success" map directly, "failure" takes its text from
     * failureReason, and any other status, including null, gets the common message.
     */
    fun mapStatus(responseDto: GetPaymentResponse) = if (responseDto.result == "ok") {
        when (responseDto.status) {
            "pending" -> PaymentStatus.Pending
            "success" -> PaymentStatus.Success
            "failure" -> {
                val errorMessage = getFailureMessage(responseDto.failureReason)
                PaymentStatus.Failure(errorMessage)
            }
            else -> PaymentStatus.Failure(
                resourcesProvider.getString(R.string.error_common_message)
            )
        }
    } else {
        PaymentStatus.Failure(
            resourcesProvider.getString(R.string.error_common_message)
        )
    }

    fun buildStatusRequest(paymentId: String): ConfirmPaymentRequest {
        // The signature covers the merchant id, payment id and merchant key joined in this order,
        // and the same merchant id goes out as serviceId.
        val hash = hashGenerator.hash(MERCHANT_ID + paymentId + MERCHANT_KEY, salt = "")
        return ConfirmPaymentRequest(
            serviceId = MERCHANT_ID,
            paymentId = paymentId,
            signature = hash
        )
    }

    companion object {
        private const val MERCHANT_ID = "YOUR_MERCHANT_ID"
        private const val MERCHANT_KEY = "YOUR_MERCHANT_KEY"
    }
}
