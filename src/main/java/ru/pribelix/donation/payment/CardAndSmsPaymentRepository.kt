package ru.pribelix.donation.payment

import io.reactivex.Single
import ru.pribelix.donation.payment.mapper.CardPaymentResultMapper
import ru.pribelix.payment.mapper.PaymentRequestMapper
import ru.pribelix.payment.mapper.PaymentResponseMapper
import ru.pribelix.app.data.remote.api.GiveLifeDonationApi
import ru.pribelix.app.data.remote.api.MixPlatApi
import ru.pribelix.domain.payment.model.data.CardPaymentMethod
import ru.pribelix.domain.payment.model.data.PaymentAction
import ru.pribelix.donation.payment2.PaymentCreationModel
import ru.pribelix.donation.payment2.PaymentCreationResult
import ru.pribelix.donation.payment2.PaymentStatus
import ru.pribelix.domain.payment.repository.PaymentRepository

/**
 * Implements PaymentRepository over two APIs: MixPlatApi creates SMS payments and reads their
 * status, and GiveLifeDonationApi charges cards, by cryptogram or by saved token.
 */
internal class CardAndSmsPaymentRepository(
    private val mixPlatApi: MixPlatApi,
    private val giveLifeDonationApi: GiveLifeDonationApi,
    private val cardPaymentResultMapper: CardPaymentResultMapper,
    private val smsPaymentCreationMapper: PaymentRequestMapper,
    private val smsPaymentStatusMapper: PaymentResponseMapper
) : PaymentRepository {

    /**
     * This asks MixPlatApi for payment status by paymentId and maps it with the
     * SMS status mapper.
     */
    override fun fetchPaymentStatus(paymentId: String): Single<PaymentStatus> {
        val statusRequest = smsPaymentStatusMapper.buildStatusRequest(paymentId)
        return mixPlatApi.getPayment(statusRequest)
            .map { smsPaymentStatusMapper.mapStatus(it) }
    }

    override fun submitPayment(paymentModel: CardPaymentMethod): Single<PaymentAction> {
        // Each variant feeds the API from different fields: the cryptogram branch sends token as
        // accountId, and the token branch sends userId.
        val getCardPaymentResult = when (paymentModel) {
            is CardPaymentMethod.CryptogramPayment -> {
                giveLifeDonationApi.donateWithCryptogram(
                    sum = paymentModel.data.amount,
                    email = paymentModel.data.email,
                    cryptogram = paymentModel.cryptogram,
                    accountId = paymentModel.token.orEmpty()
                )
            }
            is CardPaymentMethod.TokenPayment -> {
                giveLifeDonationApi.donateWithToken(
                    sum = paymentModel.data.amount,
                    email = paymentModel.data.email,
                    token = paymentModel.cardToken,
                    accountId = paymentModel.userId
                )
            }
        }
        // Only success values go through the mapper; errors from either call pass through
        // unchanged.
        return getCardPaymentResult
            .map { cardPaymentResultMapper.map(it) }
    }

    override fun processPayment(requestModel: PaymentCreationModel): Single<PaymentCreationResult> {
        val request = smsPaymentCreationMapper.toRequest(requestModel)
        return mixPlatApi.createPayment(request)
            .map { smsPaymentCreationMapper.mapResponse(it) }
    }

}
