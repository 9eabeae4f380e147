/*
 * Forwards the gateway's sharing stream unchanged, so callers must handle both SharingContent and
 * SharingEmpty.
 */
package ru.pribelix.sharing.usecase

import io.reactivex.Observable
import ru.pribelix.sharing.gateway.SharingDataGateway
import ru.pribelix.sharing.model.SharingData

class GetSharingDataUseCase(
    private val gateway: SharingDataGateway
) {
    fun execute(): Observable<SharingData> = gateway.observeSharingData()
}
