/*
 * Converts between stored drawing rows and drawing models in both directions. Reading rebuilds
 * each drawing from its stored number, and writing keeps only that number and the current stage.
 */
package ru.pribelix.d.k.mappers

import ru.pribelix.data.source.database.model.Drawing as DrawingEntity
import ru.pribelix.drawing.model.DrawingModel

class DonationMapper {
    fun toModels(entities: List<DrawingEntity>): List<DrawingModel> {
        // Presized to the input count; it gives one model per entity in input order, and an empty
        // input gives an empty list.
        val list = ArrayList<DrawingModel>(entities.size)
        for (entity in entities) {
            list.add(
                    DrawingModel(
                            ru.pribelix.drawing.model.Drawing.fromNumber(entity.number),
                            entity.stage
                    )
            )
        }
        return list
    }

    fun toEntity(model: DrawingModel): DrawingEntity {
        // Stores only the drawing number; toModels restores the drawing through fromNumber.
        return DrawingEntity(model.drawing.number, model.currentStage)
    }
}
