/*
 * Formats money amounts in the locale's currency layout, showing fraction digits only when the
 * amount has a fractional part. Two DecimalFormat instances, built lazily from the locale read at
 * first use, differ only in fraction digits; formatMoney picks one and is synchronized because the
 * lazies use no locking.
 */
package ru.pribelix.util.format

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import ru.pribelix.util.format.locale.LocaleProvider

class MoneyFormatter(private val localeProvider: LocaleProvider) {

    private val formatWithFractionDigits by lazy(LazyThreadSafetyMode.NONE) {
        createCurrencyFormat().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }
    }

    private val formatWithoutFractionDigits by lazy(LazyThreadSafetyMode.NONE) {
        createCurrencyFormat().apply {
            maximumFractionDigits = 0
            minimumFractionDigits = 0
        }
    }

    private fun createCurrencyFormat(): DecimalFormat {
        val format = NumberFormat.getCurrencyInstance(localeProvider.getLocale()) as DecimalFormat
        val decimalFormatSymbols = format.decimalFormatSymbols
        // Both symbols are overwritten, so output carries this fixed sign whatever the locale.
        decimalFormatSymbols.currencySymbol = "\u20BD"
        decimalFormatSymbols.internationalCurrencySymbol = "\u20BD"
        format.decimalFormatSymbols = decimalFormatSymbols
        return format
    }

    /**
     * 150.00 has remainder zero and prints with no fraction; 150.5 prints two digits, 150.50;
     * compareTo ignores scale.
     */
    @Synchronized
    fun formatMoney(amount: BigDecimal): String =
            if (amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
                formatWithoutFractionDigits.format(amount)
            } else {
                formatWithFractionDigits.format(amount)
            }
}
