/*
 * Holds one TargetParser each for the amount field and the phone number field.
 */
package ru.pribelix.donation.sms.form

import ru.pribelix.f.b.target.parse.TargetParser

class InputProcessors(
    val amountInputProcessor: TargetParser,
    val phoneNumberInputProcessor: TargetParser
)
