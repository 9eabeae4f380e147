/*
 * Wires the news chain. The API and a new NewsMapper form a RemoteNewsRepository that serves as
 * the NewsGateway. GetNewsUseCase is built on that gateway, and together with the schedulers, the
 * user name use case and the analytics tracker it makes up HomeViewModel.
 */
package ru.pribelix.news.di

import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.news.mapper.NewsMapper
import ru.pribelix.news.repository.RemoteNewsRepository
import ru.pribelix.app.data.remote.api.GiveLifeApi
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.news.gateway.NewsGateway
import ru.pribelix.news.usecase.GetNewsUseCase
import ru.pribelix.home.viewmodel.HomeViewModel

fun provideNewsViewModel(
    schedulerProvider: SchedulerProvider,
    getUserNameUseCase: UserNameUseCase,
    analyticsTracker: AnalyticsTracker,
    getActualNewsItemUseCase: GetNewsUseCase
): HomeViewModel {
    return HomeViewModel(
        schedulerProvider,
        getUserNameUseCase,
        analyticsTracker,
        getActualNewsItemUseCase
    )
}

fun provideGetActualNewsItemUseCase(
    newsGateway: NewsGateway
): GetNewsUseCase {
    return GetNewsUseCase(newsGateway)
}

/**
 * Each call creates a fresh mapper and repository, so no state is shared between gateways built
 * here.
 */
fun provideNewsGateway(giveLifeApi: GiveLifeApi): NewsGateway {
    val newsMapper = NewsMapper()
    return RemoteNewsRepository(newsMapper, giveLifeApi)
}
