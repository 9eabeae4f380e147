// Stand-in for play-services-wallet's IsReadyToPayRequest (the Google Pay client library is not served here).
package com.google.android.gms.wallet

/**
 * PaymentsClient.isReadyToPay reads these lists, which the builder appends to in place.
 */
class IsReadyToPayRequest private constructor() {
    internal val allowedPaymentMethods = mutableListOf<Int>()
    internal val allowedCardNetworks = mutableListOf<Int>()

    inner class Builder internal constructor() {
        fun addAllowedPaymentMethods(paymentMethods: Collection<Int>): Builder =
            apply { allowedPaymentMethods.addAll(paymentMethods) }

        fun addAllowedCardNetworks(cardNetworks: Collection<Int>): Builder =
            apply { allowedCardNetworks.addAll(cardNetworks) }

        fun build(): IsReadyToPayRequest = this@IsReadyToPayRequest
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = IsReadyToPayRequest().Builder()
    }
}
