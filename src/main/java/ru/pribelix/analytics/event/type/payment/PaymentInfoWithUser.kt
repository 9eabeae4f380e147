/*
 * Adds a user name but no status. In the constructor price comes before userName, so positional
 * calls must keep that order.
 */
package ru.pribelix.analytics.event.type.payment

import java.util.Date
import ru.pribelix.domain.payment.model.PaymentMethod

class PaymentInfoWithUser(
    override val price: String,
    val userName: String,
    override val paymentId: String,
    override val userEmail: String,
    override val userPhone: String,
    override val eventDate: Date,
    override val paymentType: PaymentMethod
) : PaymentInfo
