/*
 * Declares a stream of content to share, or an empty marker.
 */
package ru.pribelix.sharing.gateway

import io.reactivex.Observable
import ru.pribelix.sharing.model.SharingData

interface SharingDataGateway {
    fun observeSharingData(): Observable<SharingData>
}
