package ru.pribelix.domain.payment.model.data

sealed class PaymentAction {

    // Only the second argument is kept.
    class PaymentForm(message: String? = null, val value: String? = null) : PaymentAction()

    /**
     * All three fields are required, unlike OpenUrl whose url may be null.
     */
    class ThreeDsChallenge(val md: String, val paReq: String, val acsUrl: String) : PaymentAction()

    class OpenUrl(val url: String?) : PaymentAction()
}
