/*
 * Builds the objects for user name editing: an UpdateUserNameUseCase over the UserDataGateway, and
 * a UserNameEditingViewModel from the scheduler provider, the name reading and saving use cases
 * and the analytics tracker.
 */
package ru.pribelix.profile.username.di

import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.auth.usecase.UpdateUserNameUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.presentation.profile.username.viewmodel.UserNameEditingViewModel

object UserNameModule {

    @JvmStatic
    fun provideSaveUserNameUseCase(
        userDataGateway: UserDataGateway
    ): UpdateUserNameUseCase =
        UpdateUserNameUseCase(
            userDataGateway
        )

    /**
     * Each call builds a new ViewModel; nothing here caches it.
     */
    @JvmStatic
    fun provideUserNameViewModel(
        schedulerProvider: SchedulerProvider,
        getUserNameUseCase: UserNameUseCase,
        saveUserNameUseCase: UpdateUserNameUseCase,
        analyticsTracker: AnalyticsTracker
    ): UserNameEditingViewModel {
        return UserNameEditingViewModel(
            schedulerProvider = schedulerProvider,
            getUserNameUseCase = getUserNameUseCase,
            saveUserNameUseCase = saveUserNameUseCase,
            analyticsTracker = analyticsTracker
        )
    }
}
