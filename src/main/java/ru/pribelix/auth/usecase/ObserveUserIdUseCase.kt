package ru.pribelix.auth.usecase

import io.reactivex.Single
import ru.pribelix.auth.gateway.UserDataGateway

class ObserveUserIdUseCase(
    private val gateway: UserDataGateway
) {

    /**
     * A Single gives one e-mail per subscription, not later changes.
     */
    fun observe(): Single<String> = gateway.observeUserEmail()
}
