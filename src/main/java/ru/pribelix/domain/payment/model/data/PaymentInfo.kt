/*
 * Payment amount, held as a String, and email.
 */
package ru.pribelix.domain.payment.model.data

class PaymentInfo(val amount: String, val email: String)
