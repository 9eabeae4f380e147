/*
 * Gson model of one news list entry: the JSON wraps the article under an "item" key, and
 * NewsArticle holds cover, published_date, title and link as nullable strings.
 */
package ru.pribelix.data.network.model.news

import com.google.gson.annotations.SerializedName

/**
 * Ответ от сервера об отдельной новости.
 */
class NewsListItem {

    @SerializedName(value = "item")
    val item: NewsArticle? = null

    /**
     * Новость.
     */
    class NewsArticle {

        @SerializedName(value = "cover")
        val cover: String? = null

        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        @SerializedName(value = "published_date")
        val publishedDate: String? = null

        @SerializedName(value = "title")
        val title: String? = null

        @SerializedName(value = "link")
        val link: String? = null
    }
}
