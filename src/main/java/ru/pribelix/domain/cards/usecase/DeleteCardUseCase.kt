/*
 * Removes a saved payment card for the signed-in user by passing that user's id and the card to
 * the gateway. When no user is signed in, it returns a Completable that fails with
 * IllegalStateException instead of throwing, so the error reaches the subscriber.
 */
package ru.pribelix.domain.cards.usecase

import io.reactivex.Completable
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.auth.model.UserState
import ru.pribelix.domain.payment.model.data.PaymentCard

class DeleteCardUseCase(
    private val authUserDataGateway: AuthUserDataGateway
) {

    fun delete(savedCardModel: PaymentCard): Completable {
        val currentUser = authUserDataGateway.getCurrentUser()
        return if(currentUser is UserState.SignedInUser) {
            authUserDataGateway.deleteRecord(currentUser.userId, savedCardModel)
        } else {
            Completable.error(IllegalStateException("User must be logged in to delete saved card"))
        }
    }
}
