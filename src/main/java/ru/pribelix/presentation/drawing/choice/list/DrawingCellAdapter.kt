package ru.pribelix.presentation.drawing.choice.list

import c.d.a.e_2
import ru.pribelix.presentation.drawing.adapter.DrawingAdapter
import ru.pribelix.presentation.drawing.cell.DrawingCell

/**
 * Uses DrawingCellDiffCallback for diffing; a click hands the whole cell to the listener.
 */
class DrawingCellAdapter(onDrawingClickListener: (DrawingCell) -> Unit) :
    e_2<DrawingCell>(DrawingCellDiffCallback) {

    init {
        c.b(DrawingAdapter(onDrawingClickListener))
    }

}
