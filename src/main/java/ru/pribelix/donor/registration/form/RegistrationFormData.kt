package ru.pribelix.donor.registration.form

import ru.pribelix.f.b.target.Target

/**
 * Данные формы регистрации. в дальнейшем должны преобразоваться [DonorForm]
 */
class RegistrationFormData (
    val firstNameInputState: Target,
    val lastNameInputState: Target,
    val middleNameInputState: Target,
    val cityInputState: Target,
    val birthdayInputState: Target,
    val bloodGroupInputState: Target,
    val phoneNumberInputState: Target,
    val emailInputState: Target,
    val registrationInputState: Target,
    val districtInputState: Target,
    val commentInputState: Target,
    val isMailingEnabled: Boolean,
    val isOldDonor: Boolean,
    val hasNoContraindications: Boolean
)
