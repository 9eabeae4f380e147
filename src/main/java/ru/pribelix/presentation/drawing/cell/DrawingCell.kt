/*
 * Immutable list item that pairs a DrawingModel with the ready-made name and author text shown by
 * DrawingAdapter.
 */
package ru.pribelix.presentation.drawing.cell

import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.ui.common.adapter.cell.AdapterCell

data class DrawingCell(
    val drawingModel: DrawingModel,
    val name: String,
    val authorNameAndAge: String
) : AdapterCell
