package ru.pribelix.domain.launch.gateway

import io.reactivex.Completable
import io.reactivex.Single

/**
 * observeLaunched returns a Single, so callers get one value per subscription.
 */
interface AppLaunchStatusGateway {
    fun observeLaunched(): Single<Boolean>
    fun markLaunched(): Completable
}
