/*
 * Converts the network news response into domain NewsItem values, turning null entries into
 * placeholders and parsing dates in day.month.year form.
 */
package ru.pribelix.news.mapper

import ru.pribelix.data.network.model.news.NewsListItem
import ru.pribelix.data.network.model.news.NewsResponse
import ru.pribelix.news.model.NewsItem as NewsModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewsMapper {

    /**
     * This one SimpleDateFormat holds parse state, so calls on one mapper should come from one
     * thread at a time.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    private fun mapNewsItem(newsListItem: NewsListItem?): NewsModel {
        val article = newsListItem?.item
        if (newsListItem == null || article == null) {
            return NewsModel.NewsPlaceholder
        }
        var date: Date? = null
        try {
            // "05.03.2020" parses to 5 March 2020 at local midnight; because parsing is lenient by
            // default, "32.01.2020" rolls over to 1 February.
            date = dateFormat.parse(article.publishedDate)
        } catch (e: Exception) {
            // an unparseable date leaves the date unset
        }
        // A missing cover, title or link becomes an empty string, so only the date can be null in
        // an article.
        return NewsModel.NewsArticle(article.cover ?: "",
              date,
              article.title ?: "",
              article.link ?: "")
    }

    fun mapNewsList(newsResponse: NewsResponse?): List<NewsModel> {
        // Null entries become NewsPlaceholder items, so list size matches the response.
        return newsResponse?.news?.map { mapNewsItem(it) } ?: emptyList()
    }
}
