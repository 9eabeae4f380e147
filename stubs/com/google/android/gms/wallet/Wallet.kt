// Stand-in for play-services-wallet's Wallet (the Google Pay client library is not served here).
// Builds the PaymentsClient stand-in; the environment is kept but no Play services are contacted.
package com.google.android.gms.wallet

import android.content.Context

object Wallet {

    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions): PaymentsClient =
        PaymentsClient(context.applicationContext, options.environment)

    class WalletOptions private constructor(internal val environment: Int) {

        class Builder {
            private var environment = 3

            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }
}
