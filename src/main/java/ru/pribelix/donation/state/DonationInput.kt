/*
 * Holds the raw amount and email strings entered in the donation form.
 */
package ru.pribelix.donation.state

class DonationInput(
    val amount: String,
    val email: String,
)
