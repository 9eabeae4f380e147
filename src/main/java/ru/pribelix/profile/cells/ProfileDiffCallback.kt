/*
 * Tells DiffUtil how profile cells correspond between two lists: areItemsTheSame decides identity,
 * and areContentsTheSame decides whether a matched cell must be rebound. Cells of different types
 * never match in either check.
 */
package ru.pribelix.profile.cells

import androidx.recyclerview.widget.DiffUtil
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.common.adapter.cell.ZeroDataCell
import ru.pribelix.profile.history.model.CardsButtonItem
import ru.pribelix.profile.history.model.DonationItem
import ru.pribelix.profile.history.model.DrawingSectionItem
import ru.pribelix.profile.history.model.UserNameItem

object ProfileDiffCallback : DiffUtil.ItemCallback<AdapterCell>() {
    override fun areContentsTheSame(oldItem: AdapterCell, newItem: AdapterCell): Boolean = when {
        oldItem is UserNameItem && newItem is UserNameItem -> {
            oldItem.userName == newItem.userName
        }

        oldItem is CardsButtonItem && newItem is CardsButtonItem -> {
            // The cards button carries nothing to compare, so a matched one is never rebound.
            true
        }

        oldItem is DrawingSectionItem && newItem is DrawingSectionItem -> {
            // The section is one cell, so any change to its drawings rebinds the whole section.
            sameDrawings(oldItem, newItem)
        }

        oldItem is DonationItem && newItem is DonationItem -> {
            oldItem.model == newItem.model
        }

        oldItem is ZeroDataCell && newItem is ZeroDataCell -> {
            // Relies on the cell's own equals.
            oldItem == newItem
        }

        else -> false
    }

    // Donations are matched by their id, every other cell only by its type
    override fun areItemsTheSame(oldItem: AdapterCell, newItem: AdapterCell): Boolean = when {
        oldItem is UserNameItem && newItem is UserNameItem -> {
            true
        }

        oldItem is CardsButtonItem && newItem is CardsButtonItem -> {
            true
        }

        oldItem is DrawingSectionItem && newItem is DrawingSectionItem -> {
            true
        }

        oldItem is DonationItem && newItem is DonationItem -> {
            oldItem.model.id == newItem.model.id
        }

        oldItem is ZeroDataCell && newItem is ZeroDataCell -> {
            true
        }

        else -> false
    }

    private fun sameDrawings(
        oldSection: DrawingSectionItem,
        newSection: DrawingSectionItem
    ): Boolean {
        // The size check is needed because zip stops at the shorter list: without it, [a, b]
        // against [a] would compare only a and report the sections equal.
        if (oldSection.drawingCells.size != newSection.drawingCells.size) return false

        val combinedDrawings = oldSection.drawingCells.zip(newSection.drawingCells)
        combinedDrawings.forEach {
            val (oldCell, newCell) = it
            // Returns on the first drawing whose model differs; the remaining pairs are not
            // checked.
            if (oldCell.drawingModel != newCell.drawingModel) return false
        }

        return true
    }
}
