/*
 * Plain Robolectric tests, with no activity launched, of the formatters and input parsers behind
 * the main screens. Money text shows kopecks only when they are non-zero, and date text is
 * relative to a given day and crosses the year end correctly. Each parser returns Target.Valid
 * with the value it kept, or the shared Target.Invalid.
 */
package ru.pribelix.presentation.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pribelix.domain.date.CalendarDay
import ru.pribelix.domain.date.DateTimeModel
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.target.parse.BlankCheckParser
import ru.pribelix.f.b.target.parse.PhoneParser
import ru.pribelix.f.b.target.parse.RawTargetParser
import ru.pribelix.resources.AndroidResourceProvider
import ru.pribelix.util.format.DateTimeFormatter
import ru.pribelix.util.format.MoneyFormatter
import ru.pribelix.util.format.locale.DefaultLocaleProvider
import java.math.BigDecimal
import java.util.Calendar

/** The rules MainActivity's screens rest on: money and date texts, and the input parsers. */
@RunWith(RobolectricTestRunner::class)
class MainRulesTest {

    /**
     * Russian number formats may group with a no-break space or a narrow no-break space, so both
     * become plain spaces before comparing.
     */
    private fun plain(text: String) = text.replace('\u00A0', ' ').replace('\u202F', ' ')

    @Test
    fun moneyShowsKopecksOnlyWhenThereAreAny() {
        val money = MoneyFormatter(DefaultLocaleProvider())
        // 1500.00 has zero kopecks, so they are dropped; 150.5 is shown with two digits as 150,50.
        assertEquals("1 500 ₽", plain(money.formatMoney(BigDecimal("1500.00"))))
        assertEquals("150,50 ₽", plain(money.formatMoney(BigDecimal("150.5"))))
        assertEquals("0,01 ₽", plain(money.formatMoney(BigDecimal("0.01"))))
    }

    @Test
    fun datesAreRelativeToTodayAcrossYearEnd() {
        val dates = DateTimeFormatter(DefaultLocaleProvider(), AndroidResourceProvider(RuntimeEnvironment.getApplication().resources))
        fun at(y: Int, m: Int, d: Int, h: Int = 18, min: Int = 56) =
            Calendar.getInstance().apply { clear(); set(y, m, d, h, min) }.timeInMillis
        // Today is 1 January 2020 at 09:00. Days are compared, not times, so an event later that
        // same day still reads "Сегодня".
        val today = CalendarDay(at(2020, Calendar.JANUARY, 1, 9))
        assertEquals("Сегодня, 18:56", dates.formatRelative(DateTimeModel(at(2020, Calendar.JANUARY, 1)), today))
        // 31 December 2019 is the day before across the year end, so it reads "Вчера"; 30 December
        // is earlier and shows its full date with year 2019.
        assertEquals("Вчера, 18:56", dates.formatRelative(DateTimeModel(at(2019, Calendar.DECEMBER, 31)), today))
        assertEquals("30 декабря 2019, 18:56", dates.formatRelative(DateTimeModel(at(2019, Calendar.DECEMBER, 30)), today))
        val april = CalendarDay(at(2020, Calendar.APRIL, 20))
        // Within the same year the year is left out, and the hour is zero-padded: 7:05 shows as
        // 07:05.
        assertEquals("8 апреля, 07:05", dates.formatRelative(DateTimeModel(at(2020, Calendar.APRIL, 8, 7, 5)), april))
        // File names are day, month, year, then time: 10 January 1990 04:02:28 gives
        // 10011990_040228.
        assertEquals("10011990_040228", dates.formatFileName(java.util.Date(
            Calendar.getInstance().apply { clear(); set(1990, Calendar.JANUARY, 10, 4, 2, 28) }.timeInMillis)))
    }

    @Test
    fun parsersAcceptOnlyWhatTheirFieldAllows() {
        // The phone parser drops formatting and keeps the eleven digits starting with 7; a leading
        // 8 or only ten digits is Invalid.
        assertEquals("79123456789", (PhoneParser().parse("+7 (912) 345-67-89") as Target.Valid).value)
        assertSame(Target.Invalid, PhoneParser().parse("8 912 345 67 89"))
        assertSame(Target.Invalid, PhoneParser().parse("+7 912 345 67 8"))
        assertSame(Target.Invalid, BlankCheckParser.parse(" \t"))
        // The blank check rejects whitespace-only text but keeps the surrounding spaces of valid
        // text; the raw parser accepts even an empty string.
        assertEquals(" Анна ", (BlankCheckParser.parse(" Анна ") as Target.Valid).value)
        assertEquals("", (RawTargetParser.parse("") as Target.Valid).value)
    }
}
