/*
 * Card payment input sharing PaymentInfo: a cryptogram with an optional token, or a saved card
 * token with a user id.
 */
package ru.pribelix.domain.payment.model.data

sealed class CardPaymentMethod(val data: PaymentInfo) {

    class CryptogramPayment(data: PaymentInfo, val cryptogram: String, val token: String?) :
        CardPaymentMethod(data)

    class TokenPayment(data: PaymentInfo, val cardToken: String, val userId: String) :
        CardPaymentMethod(data)
}
