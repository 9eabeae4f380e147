package ru.pribelix.donor.gateway

import e.b.b_2
import ru.pribelix.donor.model.DonorForm

/**
 * Takes the whole form at once; no field is checked here.
 */
interface DonorGateway {
    fun sendDonorForm(donorForm: DonorForm): b_2
}
