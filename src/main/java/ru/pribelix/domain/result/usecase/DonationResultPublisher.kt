/*
 * Forwards each PaymentResult unchanged to PaymentResultSink.postResult, adding no logic of its
 * own.
 */
package ru.pribelix.domain.result.usecase

import ru.pribelix.domain.payment.model.PaymentResult
import ru.pribelix.domain.payment.source.PaymentResultSink

class DonationResultPublisher(private val resultProducer: PaymentResultSink) {

  fun publish(result: PaymentResult) {
    resultProducer.postResult(result)
  }
}
