/*
 * Accepts a card security code as valid when at least three digits remain after non-digits are
 * stripped, with no upper length limit.
 */
package ru.pribelix.parsing.card

import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.target.parse.TargetParser
import ru.pribelix.f.b.visibility.keepDigits

class CvvParser : TargetParser {

    override fun parse(inputData: String): Target {
        val digitsOnly = inputData.keepDigits()
        return if (digitsOnly.length >= 3) {
            Target.Valid(digitsOnly)
        } else {
            Target.Invalid
        }
    }
}
