/*
 * Checks NewsMapper on JSON that Gson parses into NewsResponse. It covers which date form is read,
 * what empty or missing items become, and that a missing list or a null response gives an empty
 * list.
 */
package ru.pribelix.home

import com.google.gson.Gson
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.pribelix.data.network.model.news.NewsResponse
import ru.pribelix.news.mapper.NewsMapper
import ru.pribelix.news.model.NewsItem

class NewsMapperTest {

    /**
     * Parses the JSON with a plain Gson instance and maps the result, so each test states its
     * input as raw JSON.
     */
    private fun map(json: String) = NewsMapper().mapNewsList(Gson().fromJson(json, NewsResponse::class.java))

    @Test
    fun readsDayMonthYearDatesAndLeavesOthersUnset() {
        val items = map("""{"news":[{"item":{"published_date":"14.12.2026","title":"A"}},
            {"item":{"published_date":"2026-12-14","title":"B"}}, {"item":{}}]}""")
        // Only the day.month.year form parses; the Calendar round trip checks day 14, December and
        // 2026 without depending on the time zone.
        val date = Calendar.getInstance().apply { time = (items[0] as NewsItem.NewsArticle).publishedDate!! }
        assertEquals(listOf(14, Calendar.DECEMBER, 2026), listOf(date[Calendar.DAY_OF_MONTH], date[Calendar.MONTH], date[Calendar.YEAR]))
        // The year-month-day date stays null, and absent text fields come out as empty strings, as
        // the fully empty item shows.
        assertEquals(NewsItem.NewsArticle("", null, "B", ""), items[1])
        assertEquals(NewsItem.NewsArticle("", null, "", ""), items[2])
    }

    @Test
    fun entriesWithoutAnArticleBecomePlaceholdersAndNoListIsEmpty() {
        // An entry with no item, whether an empty object or a JSON null, becomes a placeholder;
        // "{}" has no news list at all and maps to an empty list.
        assertEquals(listOf(NewsItem.NewsPlaceholder, NewsItem.NewsPlaceholder), map("""{"news":[{}, null]}"""))
        assertEquals(emptyList<NewsItem>(), map("{}"))
        assertEquals(emptyList<NewsItem>(), NewsMapper().mapNewsList(null))
    }
}
