/*
 * Input for creating a payment, with amount and currency kept as strings.
 */
package ru.pribelix.donation.payment2

class PaymentCreationModel
(val phoneNumber: String, val amount: String, val currency: String,
 val description: String, val successMessage: String)
