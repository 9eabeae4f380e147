/*
 * Exposes the auth state as a synchronous snapshot or as a stream, both taken straight from the
 * gateway.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Observable
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.auth.model.UserState

class GetCurrentUserUseCase(
    private val gateway: AuthUserDataGateway
) {

    fun getCurrentUser(): UserState = gateway.getCurrentUser()

    fun observeUserState(): Observable<UserState> = gateway.observeUser()
}
