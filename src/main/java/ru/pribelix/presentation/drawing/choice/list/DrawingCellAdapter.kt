/*
 * Gives drawing cells to a RecyclerView. New lists are diffed in the background with
 * DrawingCellDiffCallback, and each cell is drawn by one DrawingAdapter delegate that reports
 * clicks.
 */
package ru.pribelix.presentation.drawing.choice.list

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import ru.pribelix.presentation.drawing.adapter.DrawingAdapter
import ru.pribelix.presentation.drawing.cell.DrawingCell

class DrawingCellAdapter(onDrawingClickListener: (DrawingCell) -> Unit) :
    AsyncListDifferDelegationAdapter<DrawingCell>(DrawingCellDiffCallback) {

    init {
        delegatesManager.addDelegate(DrawingAdapter(onDrawingClickListener))
    }

}
