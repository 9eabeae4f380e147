/*
 * Adapter delegate for one donation row in the history list, claiming only DonationItem cells. It
 * shows values that HistoryItemMapper has already prepared (icon resource, formatted amount,
 * formatted date), so binding does no formatting itself.
 */
package ru.pribelix.profile.history.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.common.adapter.holder.ZeroDataViewHolder
import ru.pribelix.f.b.visibility.inflate
import ru.pribelix.profile.history.model.DonationItem

/**
 * Делегат для отображения пожертвования в истории пожертвований.
 */
class DonationHistoryDelegate : AbsListItemAdapterDelegate<DonationItem, AdapterCell, ZeroDataViewHolder>() {
    override fun isForViewType(item: AdapterCell, items: List<AdapterCell>, position: Int): Boolean {
        return item is DonationItem
    }

    override fun onBindViewHolder(
        item: DonationItem,
        holder: ZeroDataViewHolder,
        payloads: List<Any>
    ) {
        // Views are looked up on every bind instead of being kept in the holder, and all three
        // fields are overwritten each time, so a recycled row never keeps a previous donation's
        // values.
        val containerView = holder.containerView
        containerView.findViewById<ImageView>(ViewIds.donationIconImageView)
            .setImageResource(item.iconRes)
        containerView.findViewById<TextView>(ViewIds.donationAmountTextView)
            .text = item.formattedAmount
        containerView.findViewById<TextView>(ViewIds.donationDateTextView)
            .text = item.formattedDate
    }

    override fun onCreateViewHolder(parent: ViewGroup): ZeroDataViewHolder {
        val view = parent.inflate(R.layout.item_profile_user_donation_history)
        return ZeroDataViewHolder(view)
    }
}
