package ru.pribelix.domain.launch.gateway

import e.b.Completable
import e.b.Single

/**
 * observeLaunched returns a Single, so callers get one value per subscription.
 */
interface AppLaunchStatusGateway {
    fun observeLaunched(): Single<Boolean>
    fun markLaunched(): Completable
}
