/*
 * Passes an amount string to GooglePayHelper.loadPaymentData and returns its Task of PaymentData
 * without awaiting or transforming it.
 */
package ru.pribelix.domain.result.usecase

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import ru.pribelix.googlepay.GooglePayHelper

class GooglePayLoader(private val googlePayDataManager: GooglePayHelper) {

	fun loadPaymentData(amount: String): Task<PaymentData> {
		return googlePayDataManager.loadPaymentData(amount)
	}
}
