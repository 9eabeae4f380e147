/*
 * Screen states the presenter emits: idle, loading, a short message, or an error dialog.
 */
package ru.pribelix.donation.sms.payment

sealed class PaymentState {
    object Empty : PaymentState()
    object Loading : PaymentState()
    class ShowMessage(val message: String) : PaymentState()
    class ShowErrorDialog(val title: String, val message: String) : PaymentState()
}
