package ru.pribelix.domain.cards.usecase

import io.reactivex.Observable
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.auth.model.UserState
import ru.pribelix.domain.payment.model.data.PaymentCard

class SavedCardsRepository(
    private val authUserDataGateway: AuthUserDataGateway
) {

    // Shared among subscribers, replaying the latest list
    val savedCards: Observable<List<PaymentCard>> = prepareUserSavedCardsObservable()
        .replay(1)
        .refCount()

    /**
     * Signing out emits an empty list, so subscribers see saved cards cleared rather than the
     * previous user's list; switchMap stops following the previous user's records.
     */
    private fun prepareUserSavedCardsObservable(): Observable<List<PaymentCard>> = authUserDataGateway.observeUser()
        .switchMap { userModel ->
            when (userModel) {
                is UserState.SignedInUser -> authUserDataGateway.observeRecords(userModel.userId)
                is UserState.SignedOutUser -> Observable.just(emptyList())
            }
        }
}
