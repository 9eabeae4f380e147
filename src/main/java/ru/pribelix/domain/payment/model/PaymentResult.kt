/*
 * Outcome of a payment: Success carries Google Pay PaymentData, and the others carry nothing.
 */
package ru.pribelix.domain.payment.model

import com.google.android.gms.wallet.PaymentData

sealed class PaymentResult {
    class Success(val paymentData: PaymentData) : PaymentResult()
    object Failure : PaymentResult()
    object Cancelled : PaymentResult()
}
