/*
 * Saves the user's email first, then submits the card payment and returns the resulting
 * PaymentAction. A failed email save is logged through SaveEmailErrorLogger and turned into
 * completion, so it never stops the payment.
 */
package ru.pribelix.domain.result.usecase

import io.reactivex.Single
import io.reactivex.functions.Consumer
import timber.log.Timber
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.domain.payment.repository.PaymentRepository
import ru.pribelix.domain.payment.model.data.CardPaymentMethod
import ru.pribelix.domain.payment.model.data.PaymentAction

class SaveEmailAndPayUseCase(
	private val userDataGateway: UserDataGateway,
	private val donationGateway: PaymentRepository
) {

	fun pay(paymentModel: CardPaymentMethod): Single<PaymentAction> {
		return userDataGateway
			.saveUserEmail(paymentModel.data.email)
			.doOnError(SaveEmailErrorLogger)
			.onErrorComplete()
			.andThen(donationGateway.submitPayment(paymentModel))
	}

	private object SaveEmailErrorLogger : Consumer<Throwable> {

		override fun accept(t: Throwable) {
			// Logs only when a Timber tree is planted; with none, the error is silently dropped.
			if (Timber.treeCount() > 0) {
				Timber.e(t, "Error occurred during a user email saving")
			}
		}
	}
}
