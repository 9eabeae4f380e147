/*
 * Hands a new push token to the gateway without checking it and returns the gateway's registration
 * result Single unchanged.
 */
package ru.pribelix.push.usecase

import io.reactivex.Single
import ru.pribelix.push.gateway.PushGateway
import ru.pribelix.push.model2.PushRegistrationResult

class RegisterPushTokenUseCase(private val gateway: PushGateway) {

    fun execute(newToken: String): Single<PushRegistrationResult> = gateway.register(newToken)
}
