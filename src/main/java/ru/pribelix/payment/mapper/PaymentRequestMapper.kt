/*
 * Builds signed payment-creation requests from PaymentCreationModel and turns the creation reply
 * into PaymentCreationResult. toRequest converts the amount to minor units and signs the fields
 * with the injected Hasher, while mapResponse reads the reply.
 */
package ru.pribelix.payment.mapper

import java.math.BigDecimal
import ru.pribelix.hashing.Hasher
import ru.pribelix.data.network.model.payment.CreatePaymentRequest
import ru.pribelix.data.network.model.payment.PaymentResultResponse
import ru.pribelix.donation.payment2.PaymentCreationModel
import ru.pribelix.donation.payment2.PaymentCreationResult

class PaymentRequestMapper(
    private val hashGenerator: Hasher
) {

    fun mapResponse(responseDto: PaymentResultResponse): PaymentCreationResult {
        // Success needs both an "ok" result and a non-null id; anything else becomes a Failure
        // carrying the raw result text.
        return if (responseDto.result == "ok" && responseDto.id != null) {
            PaymentCreationResult.Success(responseDto.id)
        } else {
            PaymentCreationResult.Failure(responseDto.result ?: "")
        }
    }

    fun toRequest(model: PaymentCreationModel): CreatePaymentRequest {
        // The amount is sent in minor currency units
        val amount = try {
            // For example "10.50" becomes 1050, while "10.555" gives 1055.5, which intValueExact
            // rejects; that case, non-numeric text and values beyond Int range all end as null and
            // then IllegalArgumentException.
            model.amount.toBigDecimalOrNull()?.multiply(BigDecimal(100))?.intValueExact()
        } catch (e: ArithmeticException) {
            null
        } ?: throw IllegalArgumentException("Incorrect amount value: " + model.amount)

        // The signed string joins the merchant id, phone number, amount in minor units, currency
        // and merchant key in this order.
        val hash = hashGenerator.hash(
            MERCHANT_ID + model.phoneNumber + amount + model.currency + MERCHANT_KEY,
            salt = ""
        )
        return CreatePaymentRequest(
            MERCHANT_ID,
            model.phoneNumber,
            amount,
            model.currency,
            model.description,
            model.successMessage,
            hash
        )
    }

    companion object {
        private const val MERCHANT_ID = "YOUR_MERCHANT_ID"
        private const val MERCHANT_KEY = "YOUR_MERCHANT_KEY"
    }

}
