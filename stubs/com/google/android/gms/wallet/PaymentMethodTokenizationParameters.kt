// Stand-in for play-services-wallet's PaymentMethodTokenizationParameters (the Google Pay client library is not served here).
package com.google.android.gms.wallet

/**
 * addParameter replaces a repeated name's value and keeps its first insertion position.
 */
class PaymentMethodTokenizationParameters private constructor() {
    internal var tokenizationType = 0
    internal val parameters = linkedMapOf<String, String>()

    inner class Builder internal constructor() {
        fun setPaymentMethodTokenizationType(type: Int): Builder = apply { tokenizationType = type }

        fun addParameter(name: String, value: String): Builder = apply { parameters[name] = value }

        fun build(): PaymentMethodTokenizationParameters = this@PaymentMethodTokenizationParameters
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = PaymentMethodTokenizationParameters().Builder()
    }
}
