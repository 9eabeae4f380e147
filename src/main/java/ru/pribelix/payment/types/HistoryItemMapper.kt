/*
 * Turns domain models into profile history list cells: drawing models are wrapped one-to-one,
 * while donation models get their amount and date formatted into strings and their payment type
 * mapped to an icon drawable. Both public methods keep input order and return an empty list for
 * empty input.
 */
package ru.pribelix.payment.types

import ru.pribelix.R
import ru.pribelix.util.format.DateTimeFormatter
import ru.pribelix.util.format.MoneyFormatter
import ru.pribelix.domain.date.CalendarDay
import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.donation.history.DonationHistoryItemModel
import ru.pribelix.profile.history.model.DonationItem
import ru.pribelix.profile.history.model.DrawingItem

class HistoryItemMapper(
    private val amountFormatter: MoneyFormatter,
    private val dateTimeFormatter: DateTimeFormatter
) {

    fun toDrawingItems(models: List<DrawingModel>) = models.map { DrawingItem(it) }

    fun toDonationItems(models: List<DonationHistoryItemModel>): List<DonationItem> {
        // Read once, so every item in the batch is dated relative to the same day, even if mapping
        // runs across midnight.
        val today = CalendarDay.now()
        return models.map { createDonationItem(it, today) }
    }

    private fun createDonationItem(
        model: DonationHistoryItemModel,
        calendarDay: CalendarDay
    ): DonationItem {
        val formattedAmount: String = amountFormatter.formatMoney(model.amountDecimal)
        val formattedDate: String = dateTimeFormatter.formatRelative(model.dateTime, calendarDay)
        // There is no else branch, so as an expression this when must cover every PaymentMethod,
        // and a new method needs an icon here before it compiles.
        val iconRes = when (model.paymentType) {
            PaymentMethod.SMS -> R.drawable.ic_sms
            PaymentMethod.CARD -> R.drawable.ic_credit_card
            PaymentMethod.GOOGLE_PAY -> R.drawable.ic_phone
        }
        return DonationItem(model, formattedAmount, formattedDate, iconRes)
    }

}
