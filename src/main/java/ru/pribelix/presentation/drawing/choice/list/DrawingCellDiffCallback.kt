/*
 * Tells the list differ how to compare drawing cells: two cells are the same item only when they
 * are equal as a whole, and their contents count as unchanged when their names match.
 */
package ru.pribelix.presentation.drawing.choice.list

import androidx.recyclerview.widget.DiffUtil
import ru.pribelix.presentation.drawing.cell.DrawingCell

object DrawingCellDiffCallback : DiffUtil.ItemCallback<DrawingCell>() {
    override fun areItemsTheSame(oldItem: DrawingCell, newItem: DrawingCell): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: DrawingCell, newItem: DrawingCell): Boolean {
        return oldItem.name == newItem.name
    }
}
