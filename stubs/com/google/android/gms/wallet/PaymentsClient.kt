// Stand-in for play-services-wallet's PaymentsClient (the Google Pay client library is not served here).
// Without Play services no wallet is ready: isReadyToPay answers false and loadPaymentData ends
// cancelled, as if the user closed the sheet, unless a test sets otherwise through the two setters.
package com.google.android.gms.wallet

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PaymentsClient internal constructor(
    private val context: Context,
    private val environment: Int
) {

    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> {
        // Nothing is ready to pay with no allowed payment method or card network.
        val ready = readyToPay && request.allowedPaymentMethods.isNotEmpty() &&
            request.allowedCardNetworks.isNotEmpty()
        return Tasks.forResult(ready)
    }

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        val token = paymentToken ?: return Tasks.forCanceled()
        if (request.transactionInfo == null) {
            return Tasks.forException(IllegalArgumentException("TransactionInfo is required"))
        }
        return Tasks.forResult(PaymentData(PaymentMethodToken(token)))
    }

    companion object {
        @Volatile
        private var readyToPay = false

        @Volatile
        private var paymentToken: String? = null

        /** For tests: whether a wallet answers ready to pay. */
        @JvmStatic
        fun setReadyToPayForTests(ready: Boolean) {
            readyToPay = ready
        }

        /** For tests: the token the next payment sheets return; null makes them end cancelled. */
        @JvmStatic
        fun setPaymentTokenForTests(token: String?) {
            paymentToken = token
        }
    }
}
