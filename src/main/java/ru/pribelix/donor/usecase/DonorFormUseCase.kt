/*
 * Submits a donor form by passing it unchanged to DonorGateway, whose Completable carries the
 * outcome back to the caller.
 */
package ru.pribelix.donor.usecase

import io.reactivex.Completable
import ru.pribelix.donor.gateway.DonorGateway
import ru.pribelix.donor.model.DonorForm

class DonorFormUseCase(
    private val donorGateway: DonorGateway
) {

    fun submit(formModel: DonorForm): Completable {
        return donorGateway.sendDonorForm(formModel)
    }
}
