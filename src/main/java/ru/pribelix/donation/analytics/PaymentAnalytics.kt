/*
 * Sends payment analytics events through AnalyticsTracker and remembers the payment begun by
 * trackPaymentStarted so later status events can reuse its data. A start call creates PaymentData
 * with a fresh random UUID as its id, stores it and sends a PaymentInfoWithUser event.
 * trackPaymentStatus then sends a PaymentEvent with that same id and the given status. Status
 * calls made before any start send nothing.
 */
package ru.pribelix.donation.analytics

import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.analytics.event.type.payment.PaymentEvent
import ru.pribelix.analytics.event.type.payment.PaymentInfoWithUser
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.domain.payment.model.PaymentStatus
import ru.pribelix.donation.flow.PaymentData
import java.util.Date
import java.util.UUID

class PaymentAnalytics(private val analyticsTracker: AnalyticsTracker) {

    /**
     * Holds the latest started payment. Each new start replaces it, so status events always refer
     * to the most recent payment.
     */
    private var currentPayment: PaymentData? = null

    fun trackPaymentStatus(status: PaymentStatus) {
        // The local copy lets the compiler smart-cast the mutable property after the null check.
        val currentPayment = currentPayment
        if (currentPayment != null) {
            val paymentEvent = PaymentEvent(
                    currentPayment.price,
                    currentPayment.paymentId,
                    currentPayment.userEmail,
                    currentPayment.userPhone,
                    Date(),
                    currentPayment.paymentType,
                    status
            )
            analyticsTracker.sendPushEvent(paymentEvent)
        }
    }

    fun trackPaymentStarted(amount: String, email: String, phone: String, userName: String, paymentType: PaymentMethod) {
        val paymentData = PaymentData(
                price = amount,
                userName = userName,
                paymentId = UUID.randomUUID().toString(),
                userEmail = email,
                userPhone = phone,
                paymentType = paymentType)
        currentPayment = paymentData

        val paymentInfoWithUser = PaymentInfoWithUser(
                paymentData.price,
                paymentData.userName,
                paymentData.paymentId,
                paymentData.userEmail,
                paymentData.userPhone,
                Date(),
                paymentData.paymentType
        )
        analyticsTracker.sendPushEvent(paymentInfoWithUser)
    }
}
