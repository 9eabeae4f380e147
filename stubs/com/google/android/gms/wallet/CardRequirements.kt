// Stand-in for play-services-wallet's CardRequirements (the Google Pay client library is not served here).
package com.google.android.gms.wallet

/**
 * The builder writes straight into this object, and build returns it without checking anything.
 */
class CardRequirements private constructor() {
    internal val allowedCardNetworks = mutableListOf<Int>()
    internal var allowPrepaidCards = true
    internal var billingAddressRequired = false

    inner class Builder internal constructor() {
        fun addAllowedCardNetworks(cardNetworks: Collection<Int>): Builder =
            apply { allowedCardNetworks.addAll(cardNetworks) }

        fun setAllowPrepaidCards(allow: Boolean): Builder = apply { allowPrepaidCards = allow }

        fun setBillingAddressRequired(required: Boolean): Builder = apply { billingAddressRequired = required }

        fun build(): CardRequirements = this@CardRequirements
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = CardRequirements().Builder()
    }
}
