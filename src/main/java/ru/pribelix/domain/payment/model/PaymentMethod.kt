/*
 * Payment method whose code string matches each constant's name.
 */
package ru.pribelix.domain.payment.model

enum class PaymentMethod(val code: String) {
    SMS("SMS"),
    CARD("CARD"),
    GOOGLE_PAY("GOOGLE_PAY")
}
