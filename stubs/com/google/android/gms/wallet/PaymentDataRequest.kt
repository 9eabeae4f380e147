// Stand-in for play-services-wallet's PaymentDataRequest (the Google Pay client library is not served here).
package com.google.android.gms.wallet

/**
 * The builder sets these fields in place, and build returns this object unchecked.
 * PaymentsClient.loadPaymentData reads only transactionInfo and fails when it is null.
 */
class PaymentDataRequest private constructor() {
    internal var emailRequired = false
    internal var phoneNumberRequired = false
    internal var shippingAddressRequired = false
    internal var uiRequired = true
    internal var transactionInfo: TransactionInfo? = null
    internal var cardRequirements: CardRequirements? = null
    internal var tokenizationParameters: PaymentMethodTokenizationParameters? = null
    internal val allowedPaymentMethods = mutableListOf<Int>()

    inner class Builder internal constructor() {
        fun setEmailRequired(required: Boolean): Builder = apply { emailRequired = required }

        fun setPhoneNumberRequired(required: Boolean): Builder = apply { phoneNumberRequired = required }

        fun setShippingAddressRequired(required: Boolean): Builder = apply { shippingAddressRequired = required }

        fun setTransactionInfo(info: TransactionInfo): Builder = apply { transactionInfo = info }

        fun addAllowedPaymentMethods(paymentMethods: Collection<Int>): Builder =
            apply { allowedPaymentMethods.addAll(paymentMethods) }

        fun setCardRequirements(requirements: CardRequirements): Builder = apply { cardRequirements = requirements }

        fun setPaymentMethodTokenizationParameters(parameters: PaymentMethodTokenizationParameters): Builder =
            apply { tokenizationParameters = parameters }

        fun setUiRequired(required: Boolean): Builder = apply { uiRequired = required }

        fun build(): PaymentDataRequest = this@PaymentDataRequest
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = PaymentDataRequest().Builder()
    }
}
