/*
 * Turns drawing models into list cells by resolving string resources: the drawing's name, and the
 * author's name and age joined by a comma and a space. For example, a name "N" and an age "7" give
 * "N, 7".
 */
package ru.pribelix.presentation.drawing.choice.list.mapper

import ru.pribelix.resources.ResourceProvider
import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.presentation.drawing.cell.DrawingCell

class DrawingCellMapper(
    private val resourcesProvider: ResourceProvider
) {

    private fun toCell(model: DrawingModel): DrawingCell {
        val name = resourcesProvider.getString(model.drawing.nameRes)
        val nameAndAge = model.drawing.author.let {
            resourcesProvider.getString(it.name) + ", " + resourcesProvider.getString(it.age)
        }
        return DrawingCell(model, name, nameAndAge)
    }

    fun mapModels(models: List<DrawingModel>): List<DrawingCell> {
        // Order and size are kept one to one, and an empty list gives an empty list.
        return models.map { toCell(it) }
    }
}
