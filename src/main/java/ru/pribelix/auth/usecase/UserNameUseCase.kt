/*
 * Offers the user name either once, as the gateway stream's first value, or as the whole stream.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Observable
import io.reactivex.Single
import ru.pribelix.auth.gateway.UserDataGateway

class UserNameUseCase(
    private val gateway: UserDataGateway
) {

    fun getName(): Single<String> = gateway.observeName().firstOrError()

    fun observeName(): Observable<String> = gateway.observeName()
}
