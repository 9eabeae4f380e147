/*
 * Loads the actual news and the user name as soon as it is created. The news result is mapped into
 * ActualNewsState and published through actualNewsState, which the home fragment observes, while
 * the name only sets an analytics user property. Each subscription is passed to track(), and retry
 * reruns the news load only from the Error state.
 */
package ru.pribelix.home.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.c.a.analytics.AnalyticsProperties
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.news.model.NewsItem
import ru.pribelix.news.usecase.GetNewsUseCase
import ru.pribelix.presentation.base.BaseViewModel
import timber.log.Timber

/**
 * Модель представления главной страницы.
 **/
class HomeViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getUserNameUseCase: UserNameUseCase,
    private val analyticsTracker: AnalyticsTracker,
    private val getActualNewsItemUseCase: GetNewsUseCase
) : BaseViewModel() {
    /**
     * Состояние блока актуальной новости.
     **/
    val actualNewsState: MutableLiveData<ActualNewsState> = MutableLiveData()

    /**
     * При создании загружаются актуальная новость и имя пользователя.
     **/
    init {
        // Both loads start during construction, before any observer attaches, and LiveData keeps
        // the latest state for whoever observes later.
        loadActualNews()
        loadUserName()
    }

    /**
     * Загружается актуальная новость.
     **/
    private fun loadActualNews() {
        getActualNewsItemUseCase.execute()
            .applySingleSchedulers(schedulerProvider)
            .doOnSubscribe(Consumer {
                // Loading is set on every subscription, so a retry shows the progress bar again
                // before the result arrives.
                actualNewsState.setValue(ActualNewsState.Loading)
            })
            .subscribe(
                Consumer<NewsItem> { newsItem ->
                    val uiState = when (newsItem) {
                        is NewsItem.NewsPlaceholder -> ActualNewsState.Error
                        is NewsItem.NewsArticle -> ActualNewsState.Content(newsItem)
                    }
                    // A placeholder item is published as Error, which lets the user tap the block
                    // to retry.
                    actualNewsState.setValue(uiState)
                }, Consumer {
                    actualNewsState.setValue(ActualNewsState.Error)
                }
            ).track()
    }

    /**
     * Загрузить имя пользователя и передать в аналитику, задано ли оно.
     **/
    private fun loadUserName() {
        getUserNameUseCase.getName()
            .subscribeOn(schedulerProvider.io())
            .subscribe(Consumer<String> { userName ->
                val hasName = userName.isNotEmpty()
                // An empty name counts as no name, and a failed lookup is only logged.
                val property = AnalyticsProperties.userName(hasName)
                analyticsTracker.setUserProperty(property)
            }, ConsumerAdapter { Timber.e(it) })
            .track()
    }

    /**
     * Повторно загрузить актуальную новость, если её не удалось получить.
     **/
    fun retry() {
        val actualNews = actualNewsState.value
        // Guarding on Error keeps taps during Loading or after Content from starting a second
        // load.
        if (actualNews is ActualNewsState.Error) {
            loadActualNews()
        }
    }
}
