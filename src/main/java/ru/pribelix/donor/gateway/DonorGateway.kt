/*
 * Contract for sending a donor form, reporting only completion or error.
 */
package ru.pribelix.donor.gateway

import io.reactivex.Completable
import ru.pribelix.donor.model.DonorForm

interface DonorGateway {
    fun sendDonorForm(donorForm: DonorForm): Completable
}
