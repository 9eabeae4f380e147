/*
 * Passes through the gateway's drawing list stream and, unlike CheckAllDrawingsUseCase, does not
 * stop after the first list.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Observable
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.drawing.model.DrawingModel

class ObserveDrawingModelsUseCase(
    private val gateway: UserDataGateway
) {

    fun observe(): Observable<List<DrawingModel>> = gateway.observeDrawings()
    }
