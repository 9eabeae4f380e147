/*
 * Payment fields shared by payment event types. Being sealed, it can only be implemented within
 * this module and package, so a when over it can be exhaustive.
 */
package ru.pribelix.analytics.event.type.payment

import java.util.Date
import ru.pribelix.analytics.event.type.EventType
import ru.pribelix.domain.payment.model.PaymentMethod

sealed interface PaymentInfo : EventType {
    val userEmail: String
    val userPhone: String
    val price: String
    val paymentId: String
    val eventDate: Date
    val paymentType: PaymentMethod
}
