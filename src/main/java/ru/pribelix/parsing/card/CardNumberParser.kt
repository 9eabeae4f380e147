package ru.pribelix.parsing.card

import k.a.a.a.a_2
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.target.parse.TargetParser
import ru.pribelix.f.b.visibility.keepDigits

class CardNumberParser : TargetParser {

    override fun parse(inputData: String): Target {
        val digitsOnly = inputData.keepDigits()

        // Both the a_2.g check and the stored value use the filtered digits, not the raw input.
        return if (a_2.g(digitsOnly)) {
            Target.Phone(digitsOnly)
        } else {
            Target.Invalid
        }
    }

}
