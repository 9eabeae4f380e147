package ru.pribelix.donation.cardpayment.saved.adapter

import android.view.View
import android.view.ViewGroup
import c.d.a.b_2
import kotlinx.android.synthetic.main.item_donation_saved_card.*
import kotlinx.android.synthetic.main.item_donation_saved_card.view.*
import ru.pribelix.R
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.ui.common.adapter.holder.ViewHolderWithCache
import ru.pribelix.f.b.visibility.inflate

class SavedCardDelegate(
        private val onCardClickListener: (DataCell) -> Unit,
        private val cardSelector: (DataCell) -> Boolean) :
        b_2<DataCell, DataCell, ViewHolderWithCache<DataCell>>() {

    override fun c(parent: ViewGroup): ViewHolderWithCache<DataCell> {
        val view = parent.inflate(R.layout.item_donation_saved_card)
        val holder = ViewHolderWithCache<DataCell>(view)
        // Set once per holder and reads the bound item at click time, so a recycled row reports
        // its current card and an unbound row does nothing.
        view.setOnClickListener {
            holder.getItem()?.let { onCardClickListener(it) }
        }
        return holder
    }

    override fun h(item: DataCell, items: List<DataCell>, position: Int) = true

    override fun j(cardCell: DataCell, holder: ViewHolderWithCache<DataCell>, payloads: List<Any>) {
        // Stored first so the click listener sees this cell.
        holder.setItem(cardCell)
        holder.radioButton.isChecked = cardSelector.invoke(cardCell)
        // Holders are reused, so each branch sets icon visibility explicitly; EmptyCell is the
        // new-card row without an icon.
        when (cardCell) {
            is DataCell.EmptyCell -> {
                holder.itemView.cardIconView.visibility = View.GONE
                holder.itemView.cardNameView.setText(R.string.donation_card_new_card)
            }
            is DataCell.ModelCell -> {
                holder.itemView.cardIconView.visibility = View.VISIBLE
                holder.itemView.cardNameView.text =
                        holder.itemView.context.getString(R.string.donation_card_saved_card, cardCell.model.code)
            }
        }
    }
}
