/*
 * Top-level provider functions, compiled into a Java class named CardsModule, that build the
 * delete-card use case from the auth gateway and then assemble SavedCardsViewModel from the cards
 * repository, that use case and the scheduler provider.
 */
@file:JvmName("CardsModule")

package ru.pribelix.di.cards

import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.domain.cards.usecase.DeleteCardUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.cards.presentation.SavedCardsViewModel

fun provideDeleteUserSavedCardUseCase(authUserDataGateway: AuthUserDataGateway): DeleteCardUseCase =
    DeleteCardUseCase(authUserDataGateway)

fun provideCardsPresenter(
    getUserSavedCardsUseCase: SavedCardsRepository,
    deleteUserSavedCardUseCase: DeleteCardUseCase,
    schedulerProvider: SchedulerProvider
): SavedCardsViewModel =
    SavedCardsViewModel(getUserSavedCardsUseCase, deleteUserSavedCardUseCase, schedulerProvider)
