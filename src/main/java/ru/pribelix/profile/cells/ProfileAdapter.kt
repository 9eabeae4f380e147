/*
 * Displays the profile's mixed cell list, diffing each new list off the main thread with
 * ProfileDiffCallback and handing every cell type to its own delegate. It also answers divider
 * queries for HistoryDividerDecoration.
 */
package ru.pribelix.profile.cells

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.common.adapter.zerodata.ZeroDataAdapter
import ru.pribelix.profile.history.decoration.DividerPredicate
import ru.pribelix.profile.history.adapter.CardsButtonDelegate
import ru.pribelix.profile.history.adapter.DonationHistoryDelegate
import ru.pribelix.profile.history.adapter.DrawingSectionDelegate
import ru.pribelix.profile.history.adapter.UserNameDelegate
import ru.pribelix.profile.history.model.DonationItem
import ru.pribelix.profile.history.model.DrawingItem
import ru.pribelix.profile.history.model.UserNameItem

class ProfileAdapter(
    onUserNameClickListener: (UserNameItem) -> Unit,
    onDrawingClickListener: (DrawingItem) -> Unit,
    onCardsButtonClickListener: () -> Unit,
) : AsyncListDifferDelegationAdapter<AdapterCell>(ProfileDiffCallback), DividerPredicate {

    init {
        // Each delegate turns clicks into the matching constructor callback;
        // DonationHistoryDelegate and ZeroDataAdapter receive none.
        delegatesManager.apply {
            addDelegate(UserNameDelegate(onUserNameClickListener))
            addDelegate(CardsButtonDelegate(onCardsButtonClickListener))
            addDelegate(DrawingSectionDelegate(onDrawingClickListener))
            addDelegate(DonationHistoryDelegate())
            addDelegate(ZeroDataAdapter())
        }
    }

    /**
     * A divider is drawn only between two adjacent donations. For [UserName, Donation, Donation,
     * DrawingSection], position 1 gives true and position 2 gives false. getOrNull makes the last
     * position and any out-of-range one return false instead of throwing.
     */
    override fun shouldDrawDivider(position: Int): Boolean {
        val currentItem = items.getOrNull(position)
        val nextItem = items.getOrNull(position + 1)
        return currentItem is DonationItem && nextItem is DonationItem
    }
}
