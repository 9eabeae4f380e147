/*
 * Declares push registration checks: reading the current status, and registering a token, which
 * yields a success flag.
 */
package ru.pribelix.push.gateway

import io.reactivex.Single
import ru.pribelix.push.model2.PushRegistrationResult
import ru.pribelix.push.model2.RegistrationStatus

interface PushGateway {
    fun observeRegistration(): Single<RegistrationStatus>
    fun register(token: String): Single<PushRegistrationResult>
}
