package ru.pribelix.donation.amount

import java.util.regex.Pattern
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.target.parse.TargetParser

class EmailInputProcessor : TargetParser {

	// A local part, "@", and a domain with at least one dot and a top-level part of two letters or more
	private val emailPattern: Pattern =
		Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")

	override fun parse(inputData: String): Target {
		// Surrounding spaces are dropped, e.g. " user@mail.ru " gives "user@mail.ru".
		val email = inputData.trim()
		return if (emailPattern.matcher(email).matches()) {
			Target.Valid(email)
		} else {
			Target.Invalid
		}
	}
}
