package ru.pribelix.donation.payment.mapper

import ru.pribelix.data.network.model.threeds.ThreeDsResponse
import ru.pribelix.domain.payment.model.data.PaymentAction

internal class CardPaymentResultMapper {
    fun map(paymentResultDto: ThreeDsResponse): PaymentAction {
        // Comparing with true treats a null success as failure. Success wins even if a model is
        // present.
        return if (paymentResultDto.success == true) {
            PaymentAction.OpenUrl(paymentResultDto.token)
        } else if (paymentResultDto.model != null) {
            // A 3-D Secure challenge needs acsUrl, transactionId (the MD) and paReq together; if any is missing, the
            // form is shown again with the reason.
            if (paymentResultDto.model.acsUrl == null
                || paymentResultDto.model.transactionId == null
                || paymentResultDto.model.paReq == null
            ) {
                PaymentAction.PaymentForm(
                    paymentResultDto.model.reasonCode,
                    paymentResultDto.model.cardHolderMessage
                )
            } else {
                PaymentAction.ThreeDsChallenge(
                    paymentResultDto.model.transactionId,
                    paymentResultDto.model.paReq,
                    paymentResultDto.model.acsUrl
                )
            }
        } else { // success != true    AND     model == null
            PaymentAction.PaymentForm()
        }
    }
}
