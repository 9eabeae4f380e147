/*
 * Passes payment results from postResult to every current subscriber of observeResults, so one
 * shared subject serves as both the sink and the source.
 */
package ru.pribelix.googlepay.result

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.pribelix.domain.payment.model.PaymentResult
import ru.pribelix.domain.payment.source.PaymentResultSink
import ru.pribelix.domain.payment.source.PaymentResultSource

class PaymentResolvingResultRelay : PaymentResultSink, PaymentResultSource {

    /**
     * A PublishSubject keeps no history, so a result posted before anyone subscribes is lost.
     */
    private val resultSubject = PublishSubject.create<PaymentResult>()

    override fun observeResults(): Observable<PaymentResult> {
        return resultSubject
    }

    override fun postResult(result: PaymentResult) {
        resultSubject.onNext(result)
    }

}
