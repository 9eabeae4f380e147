/*
 * Saved card: id, token, last digits and a Long timestamp.
 */
package ru.pribelix.domain.payment.model.data

class PaymentCard(
    val cardId: String,
    val cardToken: String,
    val cardNumberLastDigits: String,
    val timestamp: Long
)
