/*
 * Implements PushGateway on top of a locally stored hub registration. observeRegistration requests
 * registration data from the backend only when nothing is stored, and register uses the stored
 * data to send a new token to the Azure hub. Registration must therefore succeed before register
 * can report anything but false. register and the backend registration request log errors and turn
 * them into failure values through onErrorReturn.
 */
package ru.pribelix.push.repository

import io.reactivex.Single
import timber.log.Timber
import ru.pribelix.data.config.analytics.keys.AppSecrets
import ru.pribelix.push.azure.AzureRequestParamsBuilder
import ru.pribelix.push.api2.PushApi
import ru.pribelix.push.storage.PushTokenStorage
import ru.pribelix.push.contract.PushRegistrationStore
import ru.pribelix.push.registration.PushRegistration
import ru.pribelix.push.gateway.PushGateway
import ru.pribelix.push.model2.PushRegistrationResult
import ru.pribelix.push.model2.RegistrationStatus

internal class PushRepositoryImpl(
    private val pushApi: PushApi,
    private val mindBoxPushRegistrationDao: PushRegistrationStore,
    private val pushTokenUpdateStatusDataSource: PushTokenStorage,
    private val azureRequestParamsBuilder: AzureRequestParamsBuilder,
) : PushGateway {

    override fun observeRegistration(): Single<RegistrationStatus> {
        // Single.just(true).flatMap defers the storage lookup until subscription, so each
        // subscriber reads the current stored registration.
        return Single.just(true)
            .flatMap {
                val registrationModel = loadRegistrationModel()

                if (registrationModel == null) {
                    createRegistrationSingle()
                } else {
                    Single.just(RegistrationStatus.ALREADY_REGISTERED)
                }
            }
    }

    override fun register(newToken: String): Single<PushRegistrationResult> {
        return Single.just(true)
            .flatMap {
                val registrationModel = loadRegistrationModel()

                if (registrationModel == null) {
                    // Without a stored registration there is no installation to update, so this
                    // returns false without any network call.
                    Single.just(PushRegistrationResult(false))
                } else {
                    createTokenUpdateSingle(
                        newToken,
                        registrationModel.installationId,
                        registrationModel.notificationHub,
                        registrationModel.connectionString
                    )
                }
            }
            .onErrorReturn {
                Timber.e(it)

                return@onErrorReturn PushRegistrationResult(false)
            }
    }

    private fun createTokenUpdateSingle(
        newToken: String,
        installationId: String,
        notificationHub: String,
        connectionString: String,
    ): Single<PushRegistrationResult> {
        return Single.just(true)
            .flatMap {
                val registrationParams = azureRequestParamsBuilder.build(
                    installationId,
                    notificationHub,
                    connectionString,
                    newToken
                )

                // A null result means the URL, the credentials or the header could not be built
                // from the stored connection string.
                if (registrationParams == null) {
                    Single.just(PushRegistrationResult(false))
                } else {
                    pushApi.registerHub(
                        registrationParams.url,
                        registrationParams.requestDto,
                        registrationParams.authorizationHeader
                    )
                        .doOnComplete(pushTokenUpdateStatusDataSource::markPushTokenUpdated)
                        .toSingle { PushRegistrationResult(true) }
                }
            }
    }

    private fun createRegistrationSingle(): Single<RegistrationStatus> {
        // Asks the backend for the installation id, hub name and connection string for this app's
        // endpoint id.
        return pushApi.register(AppSecrets.instance.getEndpointId())
            .doOnSuccess {
                // A missing field makes !! throw inside doOnSuccess. RxJava turns that into an
                // error, which onErrorReturn maps to FAIL, and nothing is saved.
                val registrationModel = PushRegistration(
                    it.installationId!!,
                    it.hubName!!,
                    it.connectionString!!
                )

                // Saving here makes later observeRegistration calls return ALREADY_REGISTERED and
                // lets register find the hub data.
                mindBoxPushRegistrationDao.saveRegistration(registrationModel)
            }
            .map { RegistrationStatus.SUCCESS }
            .onErrorReturn {
                Timber.e(it)

                return@onErrorReturn RegistrationStatus.FAIL
            }
    }

    private fun loadRegistrationModel(): PushRegistration? {
        return mindBoxPushRegistrationDao.getRegistration()
    }
}
