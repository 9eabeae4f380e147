package ru.pribelix.home.viewmodel

import ru.pribelix.news.model.NewsItem

/**
 * Состояние блока актуальной новости на главном экране.
 **/
sealed class ActualNewsState {

    /**
     * Актуальная новость загружается.
     **/
    object Loading : ActualNewsState()

    /**
     * Актуальную новость получить не удалось.
     **/
    object Error : ActualNewsState()

    /**
     * Актуальная новость получена.
     **/
    class Content(val actualNewsDataItem: NewsItem.NewsArticle) :
        ActualNewsState()
}
