package ru.pribelix.domain.payment.source

import e.b.k_2
import ru.pribelix.domain.payment.model.PaymentResult

interface PaymentResultSource {

    /**
     * Observing side; results are posted separately through PaymentResultSink.
     */
    fun observeResults(): k_2<PaymentResult>
}
