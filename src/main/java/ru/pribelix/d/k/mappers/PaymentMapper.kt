/*
 * Maps stored payment events to donation history items and back. Reading joins the two integer
 * amount parts into a dotted string, and writing splits that string again. Written events always
 * get id 0 and null as their second field.
 */
package ru.pribelix.d.k.mappers

import ru.pribelix.data.source.database.model.Event
import ru.pribelix.domain.date.DateTimeModel
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.donation.history.DonationHistoryItemModel

class PaymentMapper {

    private fun toItemModel(entity: Event): DonationHistoryItemModel? {
        // Events missing either amount part, the date or the type are dropped, not filled
        // with defaults.
        if (entity.sumBasic == null || entity.sumFraction == null || entity.dateTime == null ||entity.type ==null) return null
        // Types other than these three codes also give null, so unknown payment types are
        // skipped.
        val paymentType = when (entity.type) {
            PaymentMethod.SMS.code -> PaymentMethod.SMS
            PaymentMethod.CARD.code -> PaymentMethod.CARD
            PaymentMethod.GOOGLE_PAY.code -> PaymentMethod.GOOGLE_PAY
            else -> return null
        }
        // Example: sumBasic 150 and sumFraction 5 give the amount "150.5"; the fraction is
        // inserted as is, without padding.
        return DonationHistoryItemModel(
            entity.id,
            "${entity.sumBasic}.${entity.sumFraction}",
            DateTimeModel(entity.dateTime),
            paymentType
        )
    }

    fun toItemModels(entities: List<Event>): List<DonationHistoryItemModel> {
        return with(mutableListOf<DonationHistoryItemModel>()) {
            for (entity in entities) {
                val item = toItemModel(entity)
                // Items dropped by toItemModel are skipped, so the result can be shorter than the
                // input.
                item ?: continue
                this.add(item)
            }
            this
        }
    }



    fun toEntity(itemModel: DonationHistoryItemModel): Event {
        // A missing or non-integer part becomes 0: "12" stores 12 and 0, and "12.x" also stores 12
        // and 0.
        val vals = itemModel.amount.split('.')
        return Event(
                0,
                null,
                vals.getOrNull(0)?.toIntOrNull()?:0,
                vals.getOrNull(1)?.toIntOrNull()?:0,
                itemModel.dateTime.dateInMillis,
                itemModel.paymentType.code
        )
    }

}
