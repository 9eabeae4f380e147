/*
 * Turns a DonorForm into the flat string map that the donor form submission sends, formatting both
 * dates and signing the registration timestamp with an MD5 hash from the injected Md5Hasher.
 * DonorFormRepository calls toFormFields right before the API call.
 */
package ru.pribelix.donor.mapper

import java.text.SimpleDateFormat
import java.util.Locale
import ru.pribelix.hashing.Md5Hasher
import ru.pribelix.donor.model.DonorForm

class DonorFormMapper(
    private val hashGenerator: Md5Hasher
) {

    fun toFormFields(formModel: DonorForm): Map<String, String> {
        val defaultLocale = Locale.getDefault()
        // Both formatters are built on every call, so no SimpleDateFormat instance is shared
        // between calls or threads.
        val birthdayDateFormat = SimpleDateFormat("yyyy-MM-dd", defaultLocale)
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", defaultLocale)
        val formattedRegistrationDate = dateFormatter.format(formModel.registrationDate)
        // The hash covers exactly the string sent as "date", so the "date" and "md5" fields always
        // describe the same timestamp.
        val md5 = hashGenerator.hash(formattedRegistrationDate, salt = "YOUR_FORM_HASH_SALT")
        // Boolean flags go out as the text "true" or "false".
        return mapOf(
            "accept" to true.toString(),
            "firstname" to formModel.firstName,
            "lastname" to formModel.lastName,
            "middlename" to formModel.middleName,
            "city" to formModel.city,
            "birthday" to birthdayDateFormat.format(formModel.birthday),
            "blood_group" to formModel.bloodGroup,
            "phone" to formModel.phoneNumber,
            "email" to formModel.email,
            "mailing" to formModel.isMailingEnabled.toString(),
            "registration" to formModel.registration,
            "district" to formModel.district,
            "old_donor" to formModel.isOldDonor.toString(),
            "comment" to formModel.comment,
            "contra_indication" to formModel.hasNoContraindications.toString(),
            "date" to formattedRegistrationDate,
            "md5" to md5
        )
    }
}
