/*
 * Resolves a drawing's Uri by delegating to DrawingsGateway and returning the gateway's Single
 * unchanged.
 */
package ru.pribelix.drawing.usecase

import android.net.Uri
import io.reactivex.Single
import ru.pribelix.drawing.gateway.DrawingsGateway
import ru.pribelix.drawing.model.Drawing

class DrawingImageUseCase(
    private val drawingsGateway: DrawingsGateway
) {

    fun getDrawingUri(drawing: Drawing): Single<Uri> {
        return drawingsGateway.getDrawingUri(drawing)
    }
}
