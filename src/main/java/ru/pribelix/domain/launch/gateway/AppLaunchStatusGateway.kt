package ru.pribelix.domain.launch.gateway

import io.reactivex.Completable
import io.reactivex.Single

/**
 * observeFirstLaunch returns a Single, so callers get one value per subscription.
 */
interface AppLaunchStatusGateway {
    fun observeFirstLaunch(): Single<Boolean>
    fun markLaunched(): Completable
}
