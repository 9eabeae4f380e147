/*
 * Renders each DataCell as a saved-card row with a radio button, and claims every item because
 * isForViewType always returns true. The click listener is set once per holder and reads the
 * holder's current item, so it reports whichever cell was bound last. An EmptyCell shows the
 * new-card label without an icon, and a ModelCell shows the icon and the card's last digits.
 */
package ru.pribelix.donation.cardpayment.saved.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.ui.common.adapter.holder.ViewHolderWithCache
import ru.pribelix.f.b.visibility.inflate

class SavedCardDelegate(
        private val onCardClickListener: (DataCell) -> Unit,
        private val cardSelector: (DataCell) -> Boolean) :
        AbsListItemAdapterDelegate<DataCell, DataCell, ViewHolderWithCache<DataCell>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolderWithCache<DataCell> {
        val view = parent.inflate(R.layout.item_donation_saved_card)
        val holder = ViewHolderWithCache<DataCell>(view)
        view.setOnClickListener {
            // The null check skips clicks that come before any bind.
            holder.item?.let { onCardClickListener(it) }
        }
        return holder
    }

    override fun isForViewType(item: DataCell, items: List<DataCell>, position: Int) = true

    override fun onBindViewHolder(cardCell: DataCell, holder: ViewHolderWithCache<DataCell>, payloads: List<Any>) {
        holder.item = cardCell
        // The checked state comes from cardSelector only when a row is bound, so rows must be
        // rebound after the selection changes.
        holder.itemView.findViewById<RadioButton>(ViewIds.radioButton).isChecked = cardSelector.invoke(cardCell)
        when (cardCell) {
            is DataCell.EmptyCell -> {
                // Icon visibility is set in both branches because recycled views keep the state of
                // the previous row.
                holder.itemView.findViewById<ImageView>(ViewIds.cardIconView).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ViewIds.cardNameView).setText(R.string.donation_card_new_card)
            }
            is DataCell.ModelCell -> {
                holder.itemView.findViewById<ImageView>(ViewIds.cardIconView).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(ViewIds.cardNameView).text =
                        holder.itemView.context.getString(R.string.donation_card_saved_card, cardCell.model.cardNumberLastDigits)
            }
        }
    }
}
