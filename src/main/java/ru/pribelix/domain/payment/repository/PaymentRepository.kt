/*
 * Payment operations as RxJava Single calls: fetching a status by id, submitting a card payment to
 * get its next PaymentAction, and creating a payment.
 */
package ru.pribelix.domain.payment.repository

import io.reactivex.Single
import ru.pribelix.donation.payment2.PaymentCreationModel
import ru.pribelix.donation.payment2.PaymentCreationResult
import ru.pribelix.donation.payment2.PaymentStatus
import ru.pribelix.domain.payment.model.data.CardPaymentMethod
import ru.pribelix.domain.payment.model.data.PaymentAction

/**
 * fetchPaymentStatus returns the donation.payment2 PaymentStatus, not the domain enum of the same
 * name.
 */
interface PaymentRepository {

    /**
     * Takes a payment id and yields its current PaymentStatus.
     */
    fun fetchPaymentStatus(paymentId: String): Single<PaymentStatus>

    fun submitPayment(cardPaymentMethod: CardPaymentMethod): Single<PaymentAction>

    fun processPayment(paymentCreationModel: PaymentCreationModel): Single<PaymentCreationResult>
}
