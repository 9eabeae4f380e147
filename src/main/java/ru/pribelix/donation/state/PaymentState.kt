/*
 * Sealed form state for the donation screen, so a when over PaymentState is exhaustive with just
 * its two variants.
 */
package ru.pribelix.donation.state

import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.f.b.target.Target

/**
 * Form state per payment method; only the new-card variant carries a saveCard flag.
 */
sealed class PaymentState {

    class NewCardState(
        val amountInputState: Target,
        val emailInputState: Target,
        val cardNumberInputState: Target,
        val cardExpDateInputState: Target,
        val cardCvvInputState: Target,
        val agreementChecked: Boolean,
        val saveCard: Boolean,
    ) : PaymentState()

    /**
     * Replaces the three card input states with the chosen saved card cell. Amount, email and
     * agreement mirror NewCardState.
     */
    class SavedCardState(
        val amountInputState: Target,
        val emailInputState: Target,
        val savedCard: DataCell.ModelCell,
        val agreementChecked: Boolean,
    ) : PaymentState()
}
