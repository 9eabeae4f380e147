/*
 * Immutable holder of the price, user details, payment id and payment method for one payment.
 */
package ru.pribelix.donation.flow

import ru.pribelix.domain.payment.model.PaymentMethod

class PaymentData(
	val price: String,
	val userName: String,
	val paymentId: String,
	val userEmail: String,
	val userPhone: String,
	val paymentType: PaymentMethod,
)
