/*
 * Write side for payment results: posts one PaymentResult.
 */
package ru.pribelix.domain.payment.source

import ru.pribelix.domain.payment.model.PaymentResult

interface PaymentResultSink {

    fun postResult(result: PaymentResult)
}
