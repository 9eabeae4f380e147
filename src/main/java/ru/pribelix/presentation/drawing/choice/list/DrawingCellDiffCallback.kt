package ru.pribelix.presentation.drawing.choice.list

import androidx.recyclerview.widget.DiffUtil
import ru.pribelix.presentation.drawing.cell.DrawingCell

/**
 * Items match only when the cells are equal, and contents are then compared by name alone.
 */
object DrawingCellDiffCallback : DiffUtil.ItemCallback<DrawingCell>() {
    override fun areItemsTheSame(c1: DrawingCell, c2: DrawingCell): Boolean {
        return c1 == c2
    }

    override fun areContentsTheSame(c1: DrawingCell, c2: DrawingCell): Boolean {
        return c1.name == c2.name
    }
}
