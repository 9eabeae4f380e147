/*
 * Passes through the gateway's stream of donation history lists with no filtering or mapping.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Observable
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.donation.history.DonationHistoryItemModel

class ObserveDonationsUseCase(
    private val gateway: UserDataGateway
) {

    fun observe(): Observable<List<DonationHistoryItemModel>> = gateway.observeDonations()
}
