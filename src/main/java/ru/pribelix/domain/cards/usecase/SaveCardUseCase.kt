/*
 * Stores a payment card record for the signed-in user. The record holds a hashed id, the token,
 * the last four digits and the save time in seconds, never the full card number. When no user is
 * signed in, the returned Completable fails with IllegalStateException instead of throwing.
 */
package ru.pribelix.domain.cards.usecase

import io.reactivex.Completable
import ru.pribelix.util.Clock
import ru.pribelix.hashing.Sha512Hasher
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.auth.model.UserState
import ru.pribelix.domain.payment.model.data.PaymentCard

class SaveCardUseCase(
    private val hashGenerator: Sha512Hasher,
    private val authUserDataGateway: AuthUserDataGateway
) {

    fun save(
        cardNumber: String,
        cardToken: String
    ): Completable {
        val currentUser = authUserDataGateway.getCurrentUser()
        return if (currentUser is UserState.SignedInUser) {
            // Card id is derived from the card number and the user id
            val cardId = hashGenerator.hash(cardNumber, currentUser.userId)
            val timestamp = Clock.currentTimeSeconds
            // takeLast returns the whole string when it is shorter than four characters, so "123"
            // is stored as "123".
            val cardNumberLastDigits = cardNumber.takeLast(4)
            val paymentCard = PaymentCard(cardId, cardToken, cardNumberLastDigits, timestamp)
            authUserDataGateway.saveRecord(currentUser.userId, paymentCard)
        } else {
            Completable.error(IllegalStateException("User must be logged in to save credit card"))
        }
    }
}
