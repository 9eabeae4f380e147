/*
 * Exposes the PaymentResult stream from PaymentResultSource through observeResults, returning that
 * Observable as is with no added operators.
 */
package ru.pribelix.domain.result.usecase

import io.reactivex.Observable
import ru.pribelix.domain.payment.model.PaymentResult
import ru.pribelix.domain.payment.source.PaymentResultSource

class DonationResultSource(private val resultSource: PaymentResultSource) {

  fun observeResults(): Observable<PaymentResult> {
    return resultSource.observeResults()
  }
}
