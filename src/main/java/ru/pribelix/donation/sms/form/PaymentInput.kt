/*
 * Carries default form values; the presenter fills amount with "200" and the loaded phone number.
 */
package ru.pribelix.donation.sms.form

class PaymentInput(
    val amount: String,
    val phoneNumber: String
)
