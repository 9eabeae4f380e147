/*
 * Holds one donor form as read-only fields: personal and contact data, two dates and three yes/no
 * flags, which DonorFormUseCase hands to the gateway for sending.
 */
package ru.pribelix.donor.model

import java.util.Date

class DonorForm(
    val firstName: String,
    val lastName: String,
    val middleName: String,
    val city: String,
    val birthday: Date,
    val bloodGroup: String,
    val phoneNumber: String,
    val email: String,
    val registration: String,
    val district: String,
    val comment: String,
    val registrationDate: Date,
    val isMailingEnabled: Boolean,
    val isOldDonor: Boolean,
    val hasNoContraindications: Boolean
)
