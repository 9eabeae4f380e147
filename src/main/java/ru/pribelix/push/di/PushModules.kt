/*
 * Factory functions that wire the push module, each creating one object from the dependencies
 * passed in. A caller builds SasAuthHeaderBuilder first and hands it to
 * createAzureRequestParamsBuilder. It then passes that builder, together with the API and both
 * stores, into createPushRepository and gives the resulting PushGateway to both use-case
 * factories. The scheduler factories take no dependencies, and every call returns a new instance.
 */
package ru.pribelix.push.di

import ru.pribelix.common.push.worker.scheduling.RegisterPushesScheduler
import ru.pribelix.common.push.worker.scheduling.UpdatePushTokenScheduler
import ru.pribelix.push.azure.AzureRequestParamsBuilder
import ru.pribelix.push.azure.SasAuthHeaderBuilder
import ru.pribelix.push.api2.PushApi
import ru.pribelix.push.repository.PushRepositoryImpl
import ru.pribelix.push.storage.PushTokenStorage
import ru.pribelix.push.contract.PushRegistrationStore
import ru.pribelix.push.gateway.PushGateway
import ru.pribelix.push.usecase.ObservePushRegistrationUseCase
import ru.pribelix.push.usecase.RegisterPushTokenUseCase

fun createAuthHeaderBuilder(): SasAuthHeaderBuilder {
    return SasAuthHeaderBuilder()
}

fun createAzureRequestParamsBuilder(authHeaderBuilder: SasAuthHeaderBuilder): AzureRequestParamsBuilder {
    return AzureRequestParamsBuilder(authHeaderBuilder)
}

/**
 * Returns the repository typed as PushGateway, so callers see only that interface while
 * PushRepositoryImpl stays internal to the module.
 */
fun createPushRepository(
    pushApi: PushApi,
    mindBoxPushRegistrationDao: PushRegistrationStore,
    pushTokenUpdateStatusDataSource: PushTokenStorage,
    azureUpdatePushTokenRequestParamsBuilder: AzureRequestParamsBuilder
): PushGateway {
    return PushRepositoryImpl(
        pushApi,
        mindBoxPushRegistrationDao,
        pushTokenUpdateStatusDataSource,
        azureUpdatePushTokenRequestParamsBuilder
    )
}

fun createPushRegistrationUseCase(pushGateway: PushGateway): ObservePushRegistrationUseCase {
    return ObservePushRegistrationUseCase(pushGateway)
}

fun createRegisterPushesScheduler(): RegisterPushesScheduler {
    return RegisterPushesScheduler()
}

fun createPushTokenUpdateUseCase(pushGateway: PushGateway): RegisterPushTokenUseCase {
    return RegisterPushTokenUseCase(pushGateway)
}

fun createUpdatePushTokenScheduler(): UpdatePushTokenScheduler {
    return UpdatePushTokenScheduler()
}
