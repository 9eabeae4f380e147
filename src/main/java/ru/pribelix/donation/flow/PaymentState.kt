/*
 * Closed set of states for the donation payment screen; PaymentStateRenderer branches on each one,
 * so a new subclass needs a branch there.
 */
package ru.pribelix.donation.flow

import ru.pribelix.domain.payment.model.data.PaymentAction

sealed class PaymentState {
	class ErrorState(
		val title: String,
		val message: String,
	) : PaymentState()

	class ThreeDsChallenge(
		val model: PaymentAction.ThreeDsChallenge,
		val params: DonationParams,
	) : PaymentState()

	object Loading : PaymentState()

	object Success : PaymentState()

	class Message(val message: String) : PaymentState()
}
