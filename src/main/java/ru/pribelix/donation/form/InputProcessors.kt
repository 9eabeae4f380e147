package ru.pribelix.donation.form

import ru.pribelix.f.b.target.parse.TargetParser

/**
 * Класс, содержащий в себе два [TargetParser], используемых для обработки
 * ввода суммы и имейла.
 */

class InputProcessors(

	val amountInputProcessor: TargetParser,

	val emailInputProcessor: TargetParser
)
