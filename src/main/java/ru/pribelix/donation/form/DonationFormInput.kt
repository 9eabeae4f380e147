/*
 * Prefill values for the donation form: email text and amount text.
 */
package ru.pribelix.donation.form

class DonationFormInput(

	val amount: String,

	val email: String
)
