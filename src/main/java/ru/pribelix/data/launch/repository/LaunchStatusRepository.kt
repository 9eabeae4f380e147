/*
 * Wraps LaunchStatusStorage in RxJava types so that the preference read and write run lazily on
 * each subscription, on whatever scheduler the caller picks.
 */
package ru.pribelix.data.launch.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.pribelix.data.launch.local.LaunchStatusStorage
import ru.pribelix.domain.launch.gateway.AppLaunchStatusGateway

class LaunchStatusRepository(private val launchStatusDataSource: LaunchStatusStorage) :
    AppLaunchStatusGateway {

    override fun markLaunched(): Completable {
        // Nothing is written until the returned Completable is subscribed.
        return Completable.fromAction { launchStatusDataSource.setAppWasLaunched() }
    }

    /**
     * Emits true on the first launch, before markLaunched has run.
     */
    override fun observeFirstLaunch(): Single<Boolean> {
        return Single.fromCallable { launchStatusDataSource.isFirstAppLaunch() }
    }
}
