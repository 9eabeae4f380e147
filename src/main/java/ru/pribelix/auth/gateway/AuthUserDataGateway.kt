/*
 * Declares the contract for reading the auth state, as a snapshot or a stream, and for saving,
 * observing and deleting payment cards keyed by a user id.
 */
package ru.pribelix.auth.gateway

import io.reactivex.Completable
import io.reactivex.Observable
import ru.pribelix.auth.model.UserState
import ru.pribelix.domain.payment.model.data.PaymentCard

interface AuthUserDataGateway {
    fun getCurrentUser(): UserState
    fun observeUser(): Observable<UserState>
    fun saveRecord(userId: String, paymentCard: PaymentCard): Completable
    fun observeRecords(userId: String): Observable<List<PaymentCard>>
    fun deleteRecord(userId: String, paymentCard: PaymentCard): Completable
}
