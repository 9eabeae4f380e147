/*
 * Final donation outcome: Success, or Failure with an optional message.
 */
package ru.pribelix.donation.payment2

sealed class DonationResult {
	object Success: DonationResult()
	class Failure(val message: String?): DonationResult()
}
