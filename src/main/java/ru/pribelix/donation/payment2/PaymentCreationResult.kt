/*
 * Payment creation outcome; Failure takes a message but does not store it.
 */
package ru.pribelix.donation.payment2

sealed class PaymentCreationResult {
	class Success(val paymentId: String) : PaymentCreationResult()
	class Failure(message: String) : PaymentCreationResult()
}
