/*
 * Factory functions that build the drawing start view model and the use case that checks for
 * incomplete drawings through the user data gateway.
 */
package ru.pribelix.drawing.start.di

import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.auth.usecase.CheckAllDrawingsUseCase
import ru.pribelix.drawing.start.viewmodel.DrawingStartViewModel

fun provideDrawingStartViewModel(
    userHasIncompleteDrawingsUseCase: CheckAllDrawingsUseCase,
    schedulerProvider: SchedulerProvider
): DrawingStartViewModel {
    return DrawingStartViewModel(userHasIncompleteDrawingsUseCase, schedulerProvider)
}

/**
 * Builds a new use case on each call; nothing here caches it.
 */
fun provideUserHasIncompleteDrawingsUseCase(
    userDataGateway: UserDataGateway
): CheckAllDrawingsUseCase {
    return CheckAllDrawingsUseCase(userDataGateway)
}
