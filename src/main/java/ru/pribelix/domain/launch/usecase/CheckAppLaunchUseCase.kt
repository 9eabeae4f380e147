/*
 * Forwards the gateway's first-launch flag unchanged; MarkAppLaunchedUseCase is the matching
 * writer.
 */
package ru.pribelix.domain.launch.usecase

import io.reactivex.Single
import ru.pribelix.domain.launch.gateway.AppLaunchStatusGateway

class CheckAppLaunchUseCase(
    private val launchStatusGateway: AppLaunchStatusGateway
) {

    fun execute(): Single<Boolean> = launchStatusGateway.observeFirstLaunch()
}
