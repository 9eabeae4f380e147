/*
 * Provider functions that assemble DrawingsViewModel. Both use cases are built from the same
 * UserDataGateway, and the cell mapper is built from a ResourceProvider. These are passed,
 * together with the scheduler provider and the analytics tracker, into the view model constructor.
 * Each call creates new instances, and nothing here caches them.
 */
package ru.pribelix.presentation.drawing.choice.di

import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.auth.usecase.SaveDrawingUseCase
import ru.pribelix.drawing.usecase.UserDrawingsUseCase
import ru.pribelix.presentation.drawing.choice.model.DrawingsViewModel
import ru.pribelix.presentation.drawing.choice.list.mapper.DrawingCellMapper

fun provideDrawingsViewModel(
    schedulerProvider: SchedulerProvider,
    getDrawingsUseCase: UserDrawingsUseCase,
    analyticsTracker: AnalyticsTracker,
    adapterCellBuilder: DrawingCellMapper,
    updateUserDrawingsUseCase: SaveDrawingUseCase
): DrawingsViewModel {
    // Arguments follow the constructor order: scheduler, loader, tracker, mapper, saver.
    return DrawingsViewModel(
        schedulerProvider,
        getDrawingsUseCase,
        analyticsTracker,
        adapterCellBuilder,
        updateUserDrawingsUseCase
    )
}

fun provideDrawingCellBuilder(resourcesProvider: ResourceProvider) = DrawingCellMapper(resourcesProvider)

fun provideGetDrawingsUseCase(userDataGateway: UserDataGateway): UserDrawingsUseCase {
    return UserDrawingsUseCase(userDataGateway)
}

fun provideUpdateUserDrawingsUseCase(userDataGateway: UserDataGateway): SaveDrawingUseCase {
    return SaveDrawingUseCase(userDataGateway)
}
