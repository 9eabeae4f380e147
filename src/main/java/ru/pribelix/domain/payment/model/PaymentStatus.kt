/*
 * Two-state outcome of a payment: succeeded or failed.
 */
package ru.pribelix.domain.payment.model

enum class PaymentStatus {
    SUCCEEDED,
    FAILED
}
