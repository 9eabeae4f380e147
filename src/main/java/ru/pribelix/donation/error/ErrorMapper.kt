/*
 * Converts thrown errors, payment actions and 3-D Secure results into PaymentState values;
 * mapError always yields an error state, the other two may yield any state.
 */
package ru.pribelix.donation.error

import ru.pribelix.domain.payment.model.data.PaymentAction
import ru.pribelix.donation.flow.DonationParams
import ru.pribelix.donation.flow.PaymentState
import ru.pribelix.threeds.model.ThreeDsResult

interface ErrorMapper {
	fun mapError(error: Throwable): PaymentState.ErrorState

	fun mapPaymentResult(resultModel: PaymentAction, params: DonationParams): PaymentState

	fun mapPaymentOutcome(result: ThreeDsResult): PaymentState
}
