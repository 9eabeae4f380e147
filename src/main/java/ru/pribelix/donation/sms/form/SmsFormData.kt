package ru.pribelix.donation.sms.form

import ru.pribelix.f.b.target.Target

/**
 * Raw form state; submitForm pays only when agreementChecked and both states are Target.Valid.
 */
class SmsFormData(
    val amountInputState: Target,
    val phoneNumberInputState: Target,
    val agreementChecked: Boolean
)
