/*
 * Holds one TargetParser per registration field, eleven in all, matching the eleven Target fields
 * of the form data; several fields may point at one shared parser instance.
 */
package ru.pribelix.donor.registration.form

import ru.pribelix.f.b.target.parse.TargetParser

class RegistrationInputProcessors(
    val firstNameInputProcessor: TargetParser,
    val lastNameInputProcessor: TargetParser,
    val middleNameInputProcessor: TargetParser,
    val cityInputProcessor: TargetParser,
    val birthDateInputProcessor: TargetParser,
    val bloodGroupInputProcessor: TargetParser,
    val phoneNumberInputProcessor: TargetParser,
    val emailInputProcessor: TargetParser,
    val registrationInputProcessor: TargetParser,
    val districtInputProcessor: TargetParser,
    val commentInputProcessor: TargetParser
)
