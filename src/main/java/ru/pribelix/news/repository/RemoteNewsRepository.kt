/*
 * Fetches current news from the API and reduces it to a single item for observers.
 */
package ru.pribelix.news.repository

import io.reactivex.Single
import ru.pribelix.news.mapper.NewsMapper
import ru.pribelix.app.data.remote.api.GiveLifeApi
import ru.pribelix.news.gateway.NewsGateway
import ru.pribelix.news.model.NewsItem as NewsModel

class RemoteNewsRepository(private val newsMapper: NewsMapper,
                           private val giveLifeApi: GiveLifeApi) :
    NewsGateway {

    override fun observeNews(): Single<NewsModel> {
        return giveLifeApi.getActualNews()
            .map { newsMapper.mapNewsList(it).firstOrNull() ?: NewsModel.NewsPlaceholder }
    }
}
