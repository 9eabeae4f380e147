package ru.pribelix.domain.result.usecase

import e.b.q
import e.b.x.e_2
import l.a.a_2
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.domain.payment.repository.PaymentRepository
import ru.pribelix.domain.payment.model.data.CardPaymentMethod
import ru.pribelix.domain.payment.model.data.PaymentAction

class SaveEmailAndPayUseCase(
	private val userDataGateway: UserDataGateway,
	private val donationGateway: PaymentRepository
) {

	/**
	 * submitPayment is called while this chain is built, before the email save runs. Errors from
	 * the save go to SaveEmailErrorLogger.
	 */
	fun pay(paymentModel: CardPaymentMethod): q<PaymentAction> {
		return userDataGateway
			.saveUserWithEmail(paymentModel.data.email)
			.i(SaveEmailErrorLogger)
			.o()
			.c(donationGateway.submitPayment(paymentModel))
	}

	/**
	 * This only logs the throwable and does not rethrow or replace it.
	 */
	private object SaveEmailErrorLogger : e_2<Throwable> {

		override fun c(t: Throwable) {
			if (a_2.e() > 0) {
				a_2.c(t, "Error occurred during a user email saving")
			}
		}
	}
}
