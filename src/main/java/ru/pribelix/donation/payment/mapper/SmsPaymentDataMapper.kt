package ru.pribelix.donation.payment.mapper

import com.google.firebase.firestore.DocumentSnapshot
import ru.pribelix.util.Clock
import ru.pribelix.domain.payment.model.data.PaymentCard

class SmsPaymentDataMapper {
    /**
     * Maps data from a document snap into [PaymentCard] instance. Returns null if the snap
     * can't be mapped
     */
    private fun mapSnapshot(snapshot: DocumentSnapshot): PaymentCard? {
        // Token and last digits are required; otherwise the snapshot is skipped.
        val token = snapshot.getString("token")
        val timestamp = snapshot.getLong("creation_timestamp")
        val lastDigits = snapshot.getString("card_number_last_digits")
        return if (token != null && lastDigits != null) {
            PaymentCard(
                cardId = snapshot.id,
                cardToken = token,
                cardNumberLastDigits = lastDigits,
                timestamp = timestamp ?: Clock.currentTimeSeconds
            )
        } else null
    }

    /**
     * Maps [PaymentCard] to a map structure fit for Firestore and similar services
     */
    fun toMap(model: PaymentCard): Map<String, Any?> {
        // Keys match those read in mapSnapshot. cardId is left out because it comes back as the
        // document id.
        return linkedMapOf(
            "token" to model.cardToken,
            "creation_timestamp" to model.timestamp,
            "card_number_last_digits" to model.cardNumberLastDigits
        )
    }

    /**
     * Maps a collection of [DocumentSnapshot] to a list of [PaymentCard]
     */
    fun mapSnapshots(snapshots: List<DocumentSnapshot>): List<PaymentCard> {
        // The result can be shorter than the input because unmappable snapshots are dropped.
        return snapshots.mapNotNull { mapSnapshot(it) }
    }
}
