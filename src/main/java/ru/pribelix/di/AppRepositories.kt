/*
 * Holds one PaymentResolvingResultRelay and exposes it through two views: a PaymentResultSource
 * for reading and a PaymentResultSink for writing. Both getters return the same instance, so the
 * writers and readers of one AppRepositories share one relay.
 */
package ru.pribelix.di

import ru.pribelix.googlepay.result.PaymentResolvingResultRelay
import ru.pribelix.domain.payment.source.PaymentResultSink
import ru.pribelix.domain.payment.source.PaymentResultSource

class AppRepositories {

    private val resultRelay = PaymentResolvingResultRelay()

    val readableStore: PaymentResultSource
        get() = resultRelay

    val writableStore: PaymentResultSink
        get() = resultRelay
}
