package ru.pribelix.domain.payment.repository

import e.b.q
import ru.pribelix.donation.payment2.PaymentCreationModel
import ru.pribelix.donation.payment2.PaymentCreationResult
import ru.pribelix.domain.payment.model.creation.PaymentCreationStatus
import ru.pribelix.domain.payment.model.data.CardPaymentMethod
import ru.pribelix.domain.payment.model.data.PaymentAction

interface PaymentRepository {

    /**
     * Takes a card id and yields a PaymentCreationStatus.
     */
    fun fetchCard(cardId: String): q<PaymentCreationStatus>

    /**
     * Either CardPaymentMethod subtype; the result is the PaymentAction the caller handles next.
     */
    fun submitPayment(cardPaymentMethod: CardPaymentMethod): q<PaymentAction>

    fun processPayment(paymentCreationModel: PaymentCreationModel): q<PaymentCreationResult>
}
