/*
 * Reads the phone number once through the gateway's Single and forwards new numbers to it for
 * saving, without checking them.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Completable
import io.reactivex.Single
import ru.pribelix.auth.gateway.UserDataGateway

class UserPhoneNumberUseCase(
    private val gateway: UserDataGateway
) {

    fun getPhoneNumber(): Single<String> = gateway.observePhoneNumber()

    fun savePhoneNumber(phoneNumber: String): Completable = gateway.savePhoneNumber(phoneNumber)
}
