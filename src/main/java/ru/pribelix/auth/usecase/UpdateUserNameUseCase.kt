/*
 * Forwards a new user name to the gateway and returns its save Completable.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Completable
import ru.pribelix.auth.gateway.UserDataGateway

class UpdateUserNameUseCase(
    private val gateway: UserDataGateway
) {

    fun saveUserName(name: String): Completable = gateway.saveName(name)
}
