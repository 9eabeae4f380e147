/*
 * Declares two JSON POST calls: one creates a payment from a CreatePaymentRequest, the other
 * fetches its state using a ConfirmPaymentRequest body. Paths are relative, so they resolve under
 * the client's base URL.
 */
package ru.pribelix.app.data.remote.api

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import ru.pribelix.data.network.model.payment.ConfirmPaymentRequest
import ru.pribelix.data.network.model.payment.CreatePaymentRequest
import ru.pribelix.data.network.model.payment.GetPaymentResponse
import ru.pribelix.data.network.model.payment.PaymentResultResponse

interface MixPlatApi {

	@POST("create_payment")
	fun createPayment(
		@Body request: CreatePaymentRequest,
	): Single<PaymentResultResponse>

	@POST("get_payment")
	fun getPayment(
		@Body request: ConfirmPaymentRequest,
	): Single<GetPaymentResponse>
}
