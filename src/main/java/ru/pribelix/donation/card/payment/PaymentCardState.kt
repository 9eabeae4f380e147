/*
 * Models the saved-card list as loading, empty, or loaded with a changeable selected cell.
 */
package ru.pribelix.donation.card.payment

import ru.pribelix.ui.common.adapter.cell.DataCell

sealed class PaymentCardState {
    class Loaded(
        val cards: List<DataCell>,
        var selectedCard: DataCell
    ) : PaymentCardState()
    object Empty : PaymentCardState()
    object Loading : PaymentCardState()
}
