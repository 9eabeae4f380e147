/*
 * Models a news entry as either a data-less placeholder or an article with a cover, a date, a
 * title and a link.
 */
package ru.pribelix.news.model

import java.util.Date

sealed class NewsItem {
    object NewsPlaceholder : NewsItem()
    data class NewsArticle(
        val coverUrl: String,
        val publishedDate: Date?,
        val title: String,
        val linkUrl: String
    ) : NewsItem() {
        /**
         * Labels the output Data(...) rather than NewsArticle(...).
         */
        override fun toString(): String =
            "Data(coverUrl=$coverUrl, publishedDate=$publishedDate, title=$title, linkUrl=$linkUrl)"
    }
}
