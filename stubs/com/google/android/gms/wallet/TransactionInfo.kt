// Stand-in for play-services-wallet's TransactionInfo (the Google Pay client library is not served here).
package com.google.android.gms.wallet

/**
 * Builder setters write into the single TransactionInfo build() returns, which requires
 * currencyCode.
 */
class TransactionInfo private constructor() {
    internal var totalPriceStatus = 0
    internal var totalPrice: String? = null
    internal var currencyCode: String? = null

    inner class Builder internal constructor() {
        fun setTotalPriceStatus(status: Int): Builder = apply { totalPriceStatus = status }

        fun setTotalPrice(price: String): Builder = apply { totalPrice = price }

        fun setCurrencyCode(code: String): Builder = apply { currencyCode = code }

        fun build(): TransactionInfo {
            checkNotNull(currencyCode) { "currencyCode must be set" }
            return this@TransactionInfo
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = TransactionInfo().Builder()
    }
}
