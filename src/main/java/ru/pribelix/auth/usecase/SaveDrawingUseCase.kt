/*
 * Passes a drawing model to the gateway for saving and returns the gateway's Completable
 * unchanged.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Completable
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.drawing.model.DrawingModel

class SaveDrawingUseCase(
    private val gateway: UserDataGateway
) {

    fun saveDrawing(drawingModel: DrawingModel): Completable = gateway.saveDrawing(drawingModel)
    }
