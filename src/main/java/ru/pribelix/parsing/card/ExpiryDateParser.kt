/*
 * Checks a card expiry typed as MMYY against the current local month and year, and returns the
 * four digits as valid only when the date is not in the past and the month is 1 to 12.
 */
package ru.pribelix.parsing.card

import java.util.Calendar
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.target.parse.TargetParser
import ru.pribelix.f.b.visibility.keepDigits

class ExpiryDateParser : TargetParser {

    override fun parse(inputData: String): Target {
        val digitsOnly = inputData.keepDigits()
        // Expected as MMYY, the two-digit year taken as 20YY
        return if (digitsOnly.length == 4) {
            val month = digitsOnly.substring(0, 2).toIntOrNull()
            val year = digitsOnly.substring(2, 4).toIntOrNull()?.plus(2000)
            if (month != null && year != null) {
                val calendar = Calendar.getInstance()
                // Calendar.MONTH is zero-based, so January becomes 1 here to match MM.
                val currentMonth = calendar.get(Calendar.MONTH) + 1
                val currentYear = calendar.get(Calendar.YEAR)
                when {
                    year < currentYear -> Target.Invalid

                    // A card expiring in the current month still passes this check.
                    year == currentYear && month < currentMonth -> Target.Invalid

                    month in 1..12 -> Target.Valid(digitsOnly)
                    else -> Target.Invalid
                }
            } else {
                Target.Invalid
            }
        } else {
            Target.Invalid
        }
    }
}
