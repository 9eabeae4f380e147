package ru.pribelix.profile.cells

import ru.pribelix.presentation.common.adapter.DelegationListAdapter
import ru.pribelix.profile.history.adapter.DrawingDelegate
import ru.pribelix.profile.history.model.DrawingItem

/**
 * Shows only DrawingItem cells through one DrawingDelegate that forwards clicks.
 */
class DrawingAdapter(
    onDrawingClickListener: (DrawingItem) -> Unit,
) : DelegationListAdapter<DrawingItem>() {

    init {
        c.b(DrawingDelegate(onDrawingClickListener))
    }
}
