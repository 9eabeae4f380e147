package ru.pribelix.domain.payment.model.data

sealed class PaymentAction {

    // Only the second argument is kept.
    class PaymentForm(reasonCode: String? = null, val message: String? = null) : PaymentAction()

    /**
     * All three fields are required, unlike OpenUrl whose token may be null.
     */
    class ThreeDsChallenge(val md: String, val paReq: String, val acsUrl: String) : PaymentAction()

    class OpenUrl(val token: String?) : PaymentAction()
}
