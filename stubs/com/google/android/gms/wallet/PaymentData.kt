// Stand-in for play-services-wallet's PaymentData (the Google Pay client library is not served here).
// It travels in the result intent as its token under EXTRA_KEY.
package com.google.android.gms.wallet

import android.content.Intent

class PaymentData internal constructor(val paymentMethodToken: PaymentMethodToken?) {

    internal fun putInto(data: Intent) {
        data.putExtra(EXTRA_KEY, paymentMethodToken?.token)
    }

    companion object {
        private const val EXTRA_KEY = "com.google.android.gms.wallet.PaymentData"

        /** Null when the intent carries no payment data. */
        @JvmStatic
        fun getFromIntent(data: Intent?): PaymentData? {
            if (data == null || !data.hasExtra(EXTRA_KEY)) return null
            return PaymentData(data.getStringExtra(EXTRA_KEY)?.let { PaymentMethodToken(it) })
        }
    }
}
