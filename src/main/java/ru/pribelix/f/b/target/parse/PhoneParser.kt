/*
 * Filters the input through keepDigits and accepts it only if the result has 11 characters
 * starting with 7. The filtered string is returned as Valid, and anything else, including empty
 * input, is Invalid.
 */
package ru.pribelix.f.b.target.parse

import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.visibility.keepDigits

class PhoneParser : TargetParser {

    override fun parse(inputData: String): Target {
        val number = inputData.keepDigits()
        if (number.length == 11 && number.startsWith('7')) {
            return Target.Valid(number)
        }
        return Target.Invalid
    }
}
