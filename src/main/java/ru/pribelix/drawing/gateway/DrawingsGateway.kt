/*
 * Contract for resolving a Drawing to an Android Uri, delivered as a Single.
 */
package ru.pribelix.drawing.gateway

import android.net.Uri
import io.reactivex.Single
import ru.pribelix.drawing.model.Drawing

interface DrawingsGateway {
    fun getDrawingUri(drawing: Drawing): Single<Uri>
}
