/*
 * Groups the five TargetParser instances for the payment form's fields into a single object.
 */
package ru.pribelix.donation.state

import ru.pribelix.f.b.target.parse.TargetParser

class PaymentInputProcessors(
    val amountInputProcessor: TargetParser,
    val emailInputProcessor: TargetParser,
    val cardNumberInputProcessor: TargetParser,
    val cardExpDateInputProcessor: TargetParser,
    val cardCvvInputProcessor: TargetParser,
)
