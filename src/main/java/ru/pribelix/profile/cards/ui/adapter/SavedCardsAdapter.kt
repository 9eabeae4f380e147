/*
 * List adapter for saved card cells with SavedCardItemDelegate as its only delegate; it passes the
 * delete callback from its constructor to that delegate.
 */
package ru.pribelix.profile.cards.ui.adapter

import ru.pribelix.ui.cells.CellListLiveData
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.profile.cards.ui.adapter.item.SavedCardItemDelegate

class SavedCardsAdapter(
    onCardDeleteClickListener: (DataCell.ModelCell) -> Unit
) : CellListLiveData<DataCell.ModelCell>() {

    init {
        delegatesManager.addDelegate(
            SavedCardItemDelegate(
                onDeleteClick = onCardDeleteClickListener
            )
        )
    }

}
