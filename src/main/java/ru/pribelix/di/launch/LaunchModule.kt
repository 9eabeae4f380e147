/*
 * Top-level provider functions, compiled into a Java class named LaunchModule, that build the
 * launch-status chain and the LaunchPresenter. Data flows from SharedPreferences into
 * LaunchStatusStorage, which LaunchStatusRepository wraps and exposes as AppLaunchStatusGateway.
 * That gateway feeds both the check use case and the mark use case. The presenter provider then
 * takes those use cases plus the donation result publisher and the other collaborators. The
 * functions hold no state, so the caller decides which instances are shared and in what order they
 * are built.
 */
@file:JvmName("LaunchModule")

package ru.pribelix.di.launch

import android.content.SharedPreferences
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.core.rate.RatePromptChecker
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.data.launch.local.LaunchStatusStorage
import ru.pribelix.data.launch.repository.LaunchStatusRepository
import ru.pribelix.auth.usecase.GetCurrentUserUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.domain.launch.gateway.AppLaunchStatusGateway
import ru.pribelix.domain.launch.usecase.CheckAppLaunchUseCase
import ru.pribelix.domain.launch.usecase.MarkAppLaunchedUseCase
import ru.pribelix.domain.payment.source.PaymentResultSink
import ru.pribelix.domain.result.usecase.DonationResultPublisher
import ru.pribelix.launch.presentation.LaunchPresenter

fun provideLaunchDataSource(preferences: SharedPreferences): LaunchStatusStorage =
    LaunchStatusStorage(preferences)

/**
 * Both CheckAppLaunchUseCase and MarkAppLaunchedUseCase are built from this gateway, so giving
 * them the same instance keeps the flag read at launch in step with the one written.
 */
fun provideAppLaunchGateway(dataSource: LaunchStatusStorage): AppLaunchStatusGateway =
    LaunchStatusRepository(dataSource)

fun provideIsFirstAppLaunchUseCase(appLaunchStatusGateway: AppLaunchStatusGateway): CheckAppLaunchUseCase =
    CheckAppLaunchUseCase(appLaunchStatusGateway)

fun providePresenter(
    setAppWasLaunchedUseCase: MarkAppLaunchedUseCase,
    getIsFirstAppLaunchUseCase: CheckAppLaunchUseCase,
    publishResultUseCase: DonationResultPublisher,
    getUserSavedCardsUseCase: SavedCardsRepository,
    getCurrentUserUseCase: GetCurrentUserUseCase,
    rateDialogManager: RatePromptChecker,
    schedulerProvider: SchedulerProvider,
    analyticsTracker: AnalyticsTracker
): LaunchPresenter =
    LaunchPresenter(
        setAppWasLaunchedUseCase,
        getIsFirstAppLaunchUseCase,
        publishResultUseCase,
        getUserSavedCardsUseCase,
        getCurrentUserUseCase,
        rateDialogManager,
        schedulerProvider,
        analyticsTracker
    )

/**
 * Wraps the payment result sink so the presenter can hand Google Pay outcomes to it through
 * publish.
 */
fun providePublishResultUseCase(resultProducer: PaymentResultSink): DonationResultPublisher =
    DonationResultPublisher(resultProducer)

fun provideSetAppWasLaunchedUseCase(appLaunchStatusGateway: AppLaunchStatusGateway): MarkAppLaunchedUseCase =
    MarkAppLaunchedUseCase(appLaunchStatusGateway)
