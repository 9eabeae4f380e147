package ru.pribelix.donor.usecase

import e.b.b_2
import ru.pribelix.donor.gateway.DonorGateway
import ru.pribelix.donor.model.DonorForm

class DonorFormUseCase(
    private val donorGateway: DonorGateway
) {

    /**
     * Hands the form straight to the gateway without checks or changes.
     */
    fun submit(formModel: DonorForm): b_2 {
        return donorGateway.sendDonorForm(formModel)
    }
}
