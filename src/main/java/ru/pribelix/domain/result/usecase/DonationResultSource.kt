package ru.pribelix.domain.result.usecase

import e.b.k_2
import ru.pribelix.domain.payment.model.PaymentResult
import ru.pribelix.domain.payment.source.PaymentResultSource

class DonationResultSource(private val resultConsumer: PaymentResultSource) {

  /**
   * Results from the injected PaymentResultSource are returned unchanged.
   */
  fun observeResults(): k_2<PaymentResult> {
    return resultConsumer.observeResults()
  }
}
