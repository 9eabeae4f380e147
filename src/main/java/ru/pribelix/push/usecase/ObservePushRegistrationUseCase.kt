/*
 * Forwards the gateway's registration status Single unchanged, so callers get SUCCESS, FAIL or
 * ALREADY_REGISTERED.
 */
package ru.pribelix.push.usecase

import io.reactivex.Single
import ru.pribelix.push.gateway.PushGateway
import ru.pribelix.push.model2.RegistrationStatus

class ObservePushRegistrationUseCase(
    private val gateway: PushGateway
) {

        fun execute(): Single<RegistrationStatus> = gateway.observeRegistration()
}
