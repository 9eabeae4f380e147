package ru.pribelix.donation.error

import ru.pribelix.R
import ru.pribelix.domain.payment.model.data.PaymentAction
import ru.pribelix.donation.flow.DonationParams
import ru.pribelix.donation.flow.PaymentState
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.threeds.model.ThreeDsResult
import ru.pribelix.util.error.ErrorMessageResolver

class ErrorMapperImpl(
	private val errorMessageFactory: ErrorMessageResolver,
	private val resourcesProvider: ResourceProvider,
) : ErrorMapper {

	/**
	 * Every error gets the same common title. Only the message varies with the error.
	 */
	override fun mapError(error: Throwable): PaymentState.ErrorState {
		val errorMessage = errorMessageFactory.toUserMessage(error)
		return PaymentState.ErrorState(
			resourcesProvider.getString(R.string.error_common_title),
			errorMessage
		)
	}

	override fun mapPaymentResult(
		resultModel: PaymentAction,
		params: DonationParams,
	): PaymentState {
		// A payment form response counts as an error, and its message is shown. When the
		// message is null, the generic process error is shown instead. An OpenUrl response is
		// treated as a finished payment.
		return when (resultModel) {
			is PaymentAction.PaymentForm -> PaymentState.ErrorState(
				resourcesProvider.getString(R.string.error_common_title),
				resultModel.message
					?: resourcesProvider.getString(R.string.donation_process_error)
			)

			is PaymentAction.ThreeDsChallenge -> PaymentState.ThreeDsChallenge(
				resultModel,
				params
			)

			is PaymentAction.OpenUrl -> PaymentState.Success
		}
	}

	override fun mapPaymentOutcome(result: ThreeDsResult): PaymentState {
		// A 3DS failure always shows the generic message, whatever its cause.
		return when (result) {
			is ThreeDsResult.Success -> PaymentState.Success
			is ThreeDsResult.Failure -> PaymentState.ErrorState(
				resourcesProvider.getString(R.string.error_common_title),
				resourcesProvider.getString(R.string.donation_process_error)
			)
		}
	}
}
