package ru.pribelix.data.network.model.news

import com.google.gson.annotations.SerializedName

/**
 * Ответ от сервера при получении списка новостей.
 */
class NewsResponse {

    /**
     * Stays null, not an empty list, when the "news" key is missing.
     */
    @SerializedName(value = "news")
    val news: List<NewsListItem>? = null
}
