/*
 * Forwards the gateway's single news item unchanged, which may be a placeholder.
 */
package ru.pribelix.news.usecase

import io.reactivex.Single
import ru.pribelix.news.gateway.NewsGateway
import ru.pribelix.news.model.NewsItem

class GetNewsUseCase(private val gateway: NewsGateway) {
    fun execute(): Single<NewsItem> = gateway.observeNews()
}
