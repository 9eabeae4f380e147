/*
 * Holds one donation history entry; amountDecimal parses amount, so "12.50" gives 12.50 and "abc"
 * gives zero.
 */
package ru.pribelix.donation.history

import java.math.BigDecimal
import ru.pribelix.domain.date.DateTimeModel
import ru.pribelix.domain.payment.model.PaymentMethod

data class DonationHistoryItemModel(
	val id: Int,
	val amount: String,
	val dateTime: DateTimeModel,
	val paymentType: PaymentMethod
) {

	val amountDecimal: BigDecimal
		get() = amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
}
