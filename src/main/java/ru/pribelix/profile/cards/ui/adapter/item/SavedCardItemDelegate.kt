/*
 * Renders one saved card row and routes taps on its delete icon to a callback. onCreateViewHolder
 * inflates the row and sets the click listener once per holder. onBindViewHolder stores the bound
 * cell in holder.item and fills the label, so the listener reports whichever cell the holder
 * currently shows. isForViewType accepts every cell.
 */
package ru.pribelix.profile.cards.ui.adapter.item

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.ui.common.adapter.holder.ViewHolderWithCache
import ru.pribelix.f.b.visibility.inflate

class SavedCardItemDelegate(
    private val onDeleteClick: (DataCell.ModelCell) -> Unit
) : AbsListItemAdapterDelegate<DataCell.ModelCell, DataCell.ModelCell, ViewHolderWithCache<DataCell.ModelCell>>() {

    override fun onBindViewHolder(
        savedCardCell: DataCell.ModelCell,
        holder: ViewHolderWithCache<DataCell.ModelCell>,
        payloads: List<Any>
    ) {
        // This must be set on every bind because holders are recycled; the click listener reads
        // holder.item at tap time, not at creation.
        holder.item = savedCardCell
        // The label comes from a string resource with the card's last digits as its format
        // argument.
        holder.itemView.findViewById<TextView>(ViewIds.cardNameView)
            .text = holder.itemView.context.getString(
                R.string.donation_card_saved_card,
                savedCardCell.model.cardNumberLastDigits
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolderWithCache<DataCell.ModelCell> =
        parent.inflate(R.layout.item_profile_user_saved_card).let { itemView ->
            ViewHolderWithCache<DataCell.ModelCell>(
                itemView
            ).also { holder ->
                itemView.findViewById<AppCompatImageView>(ViewIds.deleteCardView)
                    .setOnClickListener {
                        // item is null until the first bind, and a tap before that does nothing.
                        holder.item?.also { item -> onDeleteClick.invoke(item) }
                    }
            }
        }

    // Every cell of this list is a saved card
    override fun isForViewType(
        cell: DataCell.ModelCell,
        items: List<DataCell.ModelCell>,
        position: Int
    ): Boolean = true
}
