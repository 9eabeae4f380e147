/*
 * Checks HistoryItemMapper, which turns donation history models into list items. It uses real
 * money and date formatters, so it covers relative date words, when the year is shown, rouble
 * amounts with kopecks only when non-zero, and the icon chosen for each payment method. Times are
 * built relative to the current clock, so the expected texts hold on any day the tests run.
 */
package ru.pribelix.profile

import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pribelix.R
import ru.pribelix.domain.date.DateTimeModel
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.donation.history.DonationHistoryItemModel
import ru.pribelix.payment.types.HistoryItemMapper
import ru.pribelix.resources.AndroidResourceProvider
import ru.pribelix.util.format.DateTimeFormatter
import ru.pribelix.util.format.MoneyFormatter
import ru.pribelix.util.format.locale.DefaultLocaleProvider

/** The donation history rules of the profile: date words and formats, money format, icons. */
@RunWith(RobolectricTestRunner::class)
class HistoryItemMapperTest {

    private val mapper = HistoryItemMapper(
        MoneyFormatter(DefaultLocaleProvider()),
        DateTimeFormatter(DefaultLocaleProvider(), AndroidResourceProvider(RuntimeEnvironment.getApplication().resources))
    )

    /**
     * Counts days back from now, or, when a year is given, moves to 29 March of that year. The
     * time is always set to 18:56, while seconds stay as now.
     */
    private fun at(daysAgo: Int, year: Int? = null): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -daysAgo)
        if (year != null) set(year, Calendar.MARCH, 29)
        set(Calendar.HOUR_OF_DAY, 18); set(Calendar.MINUTE, 56)
    }.timeInMillis

    /**
     * single() also asserts that one model maps to exactly one item.
     */
    private fun map(amount: String, time: Long, method: PaymentMethod = PaymentMethod.SMS) =
        mapper.toDonationItems(listOf(DonationHistoryItemModel(1, amount, DateTimeModel(time), method))).single()

    @Test
    fun datesReadTodayYesterdayOrTheDate() {
        assertEquals("Сегодня, 18:56", map("1", at(0)).formattedDate)
        assertEquals("Вчера, 18:56", map("1", at(1)).formattedDate)
        // 2016 is not the current year, so the full date with the year is shown.
        assertEquals("29 марта 2016, 18:56", map("1", at(0, 2016)).formattedDate)
        val twoDaysAgo = Calendar.getInstance().apply { timeInMillis = at(2) }
        // Two days ago falls in the previous year on 1 or 2 January, so the expected text is built
        // with or without the year to match.
        val expected = if (twoDaysAgo[Calendar.YEAR] == Calendar.getInstance()[Calendar.YEAR])
            java.text.SimpleDateFormat("d MMMM, HH:mm", java.util.Locale("ru", "RU")).format(twoDaysAgo.time)
        else java.text.SimpleDateFormat("d MMMM yyyy, HH:mm", java.util.Locale("ru", "RU")).format(twoDaysAgo.time)
        assertEquals(expected, map("1", at(2)).formattedDate)
    }

    @Test
    fun amountsInRublesWithKopecksOnlyWhenPresent() {
        // A no-break space separates both the thousands and the rouble sign; whole amounts show no
        // kopecks.
        assertEquals("150\u00a0\u20bd", map("150", at(0)).formattedAmount)
        assertEquals("1\u00a0500\u00a0\u20bd", map("1500", at(0)).formattedAmount)
        assertEquals("150,50\u00a0\u20bd", map("150.5", at(0)).formattedAmount)
        // An amount that does not parse is shown as 0 roubles.
        assertEquals("0\u00a0\u20bd", map("abc", at(0)).formattedAmount)
    }

    @Test
    fun iconFollowsPaymentMethod() {
        assertEquals(R.drawable.ic_sms, map("1", at(0), PaymentMethod.SMS).iconRes)
        assertEquals(R.drawable.ic_credit_card, map("1", at(0), PaymentMethod.CARD).iconRes)
        // GOOGLE_PAY maps to the phone icon.
        assertEquals(R.drawable.ic_phone, map("1", at(0), PaymentMethod.GOOGLE_PAY).iconRes)
    }
}
