/*
 * Formats dates as relative labels and file-name stamps, caching one SimpleDateFormat per pattern
 * for the current locale. formatRelative picks a pattern by comparing the date's calendar day with
 * the given today; both public methods go through formatDate, which reads the locale on each call
 * and rebuilds the cache when it changes. Both public methods are synchronized because the cache
 * and SimpleDateFormat hold mutable state.
 */
package ru.pribelix.util.format

import androidx.collection.ArrayMap
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumMap
import java.util.Locale
import ru.pribelix.R
import ru.pribelix.util.format.locale.LocaleProvider
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.domain.date.CalendarDay
import ru.pribelix.domain.date.DateTimeModel

class DateTimeFormatter(
    private val localeProvider: LocaleProvider,
    private val resourcesProvider: ResourceProvider
) {

    /**
     * Holds at most one locale: a new locale clears the map first.
     */
    private val formatCache = ArrayMap<Locale, EnumMap<DateFormatPattern, DateFormat>>(1)

    @Synchronized
    fun formatRelative(dateTimeModel: DateTimeModel, today: CalendarDay): String {
        // If today is the 8th: the 8th gives the today label, the 7th the yesterday label, another
        // day this year DAY_FULL_MONTH_TIME, other years DAY_FULL_MONTH_YEAR_TIME.
        return when (dateTimeModel.calendarDay) {
            today -> "${resourcesProvider.getString(R.string.today)}, ${formatDate(dateTimeModel.toJavaDate(), DateFormatPattern.TIME_24_HOUR)}" // сегодня, 18:56
            today.previousDay() -> "${resourcesProvider.getString(R.string.yesterday)}, ${formatDate(dateTimeModel.toJavaDate(), DateFormatPattern.TIME_24_HOUR)}" // вчера, 18:56
            else -> if (dateTimeModel.calendarDay.year == today.year) {
                formatDate(dateTimeModel.toJavaDate(), DateFormatPattern.DAY_FULL_MONTH_TIME) // 8 апреля, 18:56
            } else {
                formatDate(dateTimeModel.toJavaDate(), DateFormatPattern.DAY_FULL_MONTH_YEAR_TIME) // 29 марта 2016, 18:56
            }
        }
    }

    private fun formatDate(date: Date, pattern: DateFormatPattern): String {
        val locale = localeProvider.getLocale()
        // A miss means first use or a changed locale, so the old locale's formatters are dropped
        // before a fresh EnumMap is stored.
        val patternsCache = formatCache[locale] ?: run {
            formatCache.clear()
            EnumMap<DateFormatPattern, DateFormat>(DateFormatPattern::class.java).also { formatCache[locale] = it }
        }
        // Formatters are built lazily, one per pattern, then reused under the object's lock.
        val formatter = patternsCache[pattern] ?: run {
            val sdf = SimpleDateFormat(pattern.pattern, locale)
            patternsCache[pattern] = sdf
            sdf
        }
        return formatter.format(date)
    }

    @Synchronized
    fun formatFileName(date: Date) = formatDate(date, DateFormatPattern.FILE_NAME)

    private enum class DateFormatPattern(val pattern: String) {
        /* Примеры: 29 марта 2016, 18:56 */
        DAY_FULL_MONTH_YEAR_TIME("d MMMM yyyy, HH:mm"),

        /* 10011990_040228 */
        FILE_NAME("ddMMyyyy_HHmmss"),

        /* Примеры: 8 апреля, 18:56 */
        DAY_FULL_MONTH_TIME("d MMMM, HH:mm"),

        /* Примеры: 18:56 */
        TIME_24_HOUR("HH:mm")
    }
}
