/*
 * Builds a donation history record from an amount and a payment method and hands it to the gateway
 * for saving.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Completable
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.domain.date.DateTimeModel
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.donation.history.DonationHistoryItemModel

class AddDonationUseCase(
    private val gateway: UserDataGateway
) {

    fun saveUserDonation(amount: String, donationPaymentType: PaymentMethod): Completable {
        // The timestamp is taken when saveUserDonation is called, not when the returned
        // Completable is subscribed.
        val donation = DonationHistoryItemModel(
            -1, amount, DateTimeModel(System.currentTimeMillis()), donationPaymentType
        )
        return gateway.addDonation(donation)
    }
}
