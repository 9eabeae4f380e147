/*
 * Builds the sharing feature's objects by hand. A files downloader feeds the repository, which is
 * returned as the SharingDataGateway. The gateway feeds GetSharingDataUseCase. The use case,
 * together with the error, resource and scheduler helpers, feeds SharingViewModel. Each function
 * returns a new instance on every call, so sharing one object is up to whoever calls them.
 */
@file:JvmName("SharingModule")

package ru.pribelix.di.providers

import android.content.Context
import ru.pribelix.util.error.ErrorMessageMapper
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.app.sharing.SharingFilesDownloader
import ru.pribelix.sharing.repository.SharingRepository
import ru.pribelix.app.data.remote.api.GiveLifeDonationApi
import ru.pribelix.app.data.remote.api.GiveLifeFilesApi
import ru.pribelix.app.data.storage.FileWriter
import ru.pribelix.app.data.storage.SharingPreferences
import ru.pribelix.sharing.gateway.SharingDataGateway
import ru.pribelix.sharing.usecase.GetSharingDataUseCase
import ru.pribelix.sharing.model2.SharingViewModel

/**
 * The repository is returned as the SharingDataGateway interface, so the use case depends only on
 * the gateway and not on preferences or APIs.
 */
internal fun provideSharingGateway(
        appPreferences: SharingPreferences,
        giveLifeDonationApi: GiveLifeDonationApi,
        sharingFilesDownloader: SharingFilesDownloader
): SharingDataGateway =
        SharingRepository(appPreferences, giveLifeDonationApi, sharingFilesDownloader)

/**
 * Its result is the third argument of provideSharingGateway, so it has to be built before the
 * gateway.
 */
internal fun provideSharingFilesDownloader(
        appContext: Context,
        appFilesWriter: FileWriter,
        giveLifeFilesApi: GiveLifeFilesApi
): SharingFilesDownloader =
        SharingFilesDownloader(appContext, appFilesWriter, giveLifeFilesApi)

fun provideSharingUseCase(socialSharingGateway: SharingDataGateway): GetSharingDataUseCase =
        GetSharingDataUseCase(socialSharingGateway)

fun provideSharingViewModel(
        getSharingModelUseCase: GetSharingDataUseCase,
        errorMessageFactory: ErrorMessageMapper,
        resourcesProvider: ResourceProvider,
        schedulerProvider: SchedulerProvider
): SharingViewModel =
        SharingViewModel(getSharingModelUseCase, errorMessageFactory,
                resourcesProvider, schedulerProvider)
