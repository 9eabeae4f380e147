/*
 * Extends CellListLiveData with one DrawingDelegate that renders DrawingItem cells and passes
 * their clicks to the listener.
 */
package ru.pribelix.profile.cells

import ru.pribelix.ui.cells.CellListLiveData
import ru.pribelix.profile.history.adapter.DrawingDelegate
import ru.pribelix.profile.history.model.DrawingItem

class DrawingAdapter(
    onDrawingClickListener: (DrawingItem) -> Unit,
) : CellListLiveData<DrawingItem>() {

    init {
        delegatesManager.addDelegate(DrawingDelegate(onDrawingClickListener))
    }
}
