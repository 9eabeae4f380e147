package ru.pribelix.profile.cells

import c.d.a.e_2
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
) : e_2<AdapterCell>(ProfileDiffCallback), DividerPredicate {

    init {
        c.apply {
            b(UserNameDelegate(onUserNameClickListener))
            b(CardsButtonDelegate(onCardsButtonClickListener))
            b(DrawingSectionDelegate(onDrawingClickListener))
            b(DonationHistoryDelegate())
            b(ZeroDataAdapter())
        }
    }

    /**
     * A divider goes only between two consecutive donations. getOrNull returns false past the end
     * instead of throwing. For [name, donation, donation, donation], positions 1 and 2 get
     * dividers, 3 does not.
     */
    override fun shouldDrawDivider(position: Int): Boolean {
        val currentItem = A().getOrNull(position)
        val nextItem = A().getOrNull(position + 1)
        return currentItem is DonationItem && nextItem is DonationItem
    }
}
