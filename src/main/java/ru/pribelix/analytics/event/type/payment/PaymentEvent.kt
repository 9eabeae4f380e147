/*
 * Adds a payment status to the shared PaymentInfo fields. As a plain class it compares by
 * identity, and push deduplication by class ignores the status.
 */
package ru.pribelix.analytics.event.type.payment

import java.util.Date
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.domain.payment.model.PaymentStatus

class PaymentEvent(
    override val price: String,
    override val paymentId: String,
    override val userEmail: String,
    override val userPhone: String,
    override val eventDate: Date,
    override val paymentType: PaymentMethod,
    val paymentStatus: PaymentStatus
) : PaymentInfo
