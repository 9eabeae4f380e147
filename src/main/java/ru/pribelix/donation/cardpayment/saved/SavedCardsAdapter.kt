/*
 * A cell list that shows saved cards through one SavedCardDelegate. It passes on the click
 * callback and the selector that decides which row's radio button is checked.
 */
package ru.pribelix.donation.cardpayment.saved

import ru.pribelix.ui.cells.CellListLiveData
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.donation.cardpayment.saved.adapter.SavedCardDelegate

class SavedCardsAdapter(onCardClickListener: (DataCell) -> Unit,
                        cardSelector: (DataCell) -> Boolean)
    : CellListLiveData<DataCell>() {

    init {
        // Registers the delegate that renders the card rows
        delegatesManager.addDelegate(SavedCardDelegate(onCardClickListener, cardSelector))
    }
}
