/*
 * Payment status from polling; only Pending keeps the polling loop going.
 */
package ru.pribelix.donation.payment2

sealed class PaymentStatus {
	object Pending: PaymentStatus()
	object Success: PaymentStatus()
	class Failure(val message: String): PaymentStatus()
}
