package ru.pribelix.parsing.card

import ru.cardsdk.Card
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.target.parse.TargetParser
import ru.pribelix.f.b.visibility.keepDigits

class CardNumberParser : TargetParser {

    override fun parse(inputData: String): Target {
        val digitsOnly = inputData.keepDigits()

        // Both the Card.isValidNumber check and the stored value use the filtered digits, not the raw input.
        return if (Card.isValidNumber(digitsOnly)) {
            Target.Valid(digitsOnly)
        } else {
            Target.Invalid
        }
    }

}
