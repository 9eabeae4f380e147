/*
 * Enumerates the donation form's payment choices, including a NONE value.
 */
package ru.pribelix.donation.state

enum class PaymentMethod {
    NEW_CARD, SAVED_CARD, NONE
}
