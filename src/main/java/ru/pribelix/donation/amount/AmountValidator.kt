package ru.pribelix.donation.amount

import java.math.BigDecimal
import java.util.regex.Pattern
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.target.parse.TargetParser
import ru.pribelix.f.b.visibility.keepDigitsAndDots

class AmountValidator : TargetParser {

	// Optional whole part without leading zeros and an optional fraction of up to two digits
	private val amountPattern: Pattern = Pattern.compile("(0|[1-9]+[0-9]*)?(\\.[0-9]{0,2})?")

	override fun parse(inputData: String): Target {
		val cleaned = inputData.keepDigitsAndDots()
		// Both parts of the pattern are optional, so "." matches. It then fails to parse and is
		// rejected below. "12.345" fails the pattern.
		if (cleaned.isEmpty() || !amountPattern.matcher(cleaned).matches()) {
			return Target.Invalid
		}

		val value = cleaned.toBigDecimalOrNull()
		// "0.00" passes the pattern but is not above zero, so it is Invalid.
		return if (value != null && value > BigDecimal.ZERO) {
			Target.Valid(cleaned)
		} else {
			Target.Invalid
		}
	}
}
