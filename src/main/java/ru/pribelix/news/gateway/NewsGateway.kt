/*
 * Declares a source that yields one news item per subscription, which may be a placeholder.
 */
package ru.pribelix.news.gateway

import io.reactivex.Single
import ru.pribelix.news.model.NewsItem

interface NewsGateway {
    fun observeNews(): Single<NewsItem>
}
