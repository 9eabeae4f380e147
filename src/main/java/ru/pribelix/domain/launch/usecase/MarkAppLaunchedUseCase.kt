/*
 * Forwards the request to record that the app has launched and returns the gateway's Completable
 * unchanged.
 */
package ru.pribelix.domain.launch.usecase

import io.reactivex.Completable
import ru.pribelix.domain.launch.gateway.AppLaunchStatusGateway

class MarkAppLaunchedUseCase(private val launchStatusGateway: AppLaunchStatusGateway) {

    fun execute(): Completable = launchStatusGateway.markLaunched()
}
