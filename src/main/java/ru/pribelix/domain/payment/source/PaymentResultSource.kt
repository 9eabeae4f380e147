/*
 * Read side for payment results, as an Observable stream.
 */
package ru.pribelix.domain.payment.source

import io.reactivex.Observable
import ru.pribelix.domain.payment.model.PaymentResult

interface PaymentResultSource {

    fun observeResults(): Observable<PaymentResult>
}
