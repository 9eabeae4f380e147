package ru.pribelix.donation.form

import ru.pribelix.f.b.target.Target

/**
 * Payment starts only if isAgreed is true and both input states are Target.Valid, whose value
 * fields hold the amount and email.
 */
class DonationFormData(

	val amountInputState: Target,

	val emailInputState: Target,

	val isAgreed: Boolean
)
