/*
 * Implements DonorGateway by mapping a DonorForm to form fields with DonorFormMapper and posting
 * them through GiveLifeApi.
 */
package ru.pribelix.donor.repository

import io.reactivex.Completable
import ru.pribelix.donor.mapper.DonorFormMapper
import ru.pribelix.app.data.remote.api.GiveLifeApi
import ru.pribelix.donor.gateway.DonorGateway
import ru.pribelix.donor.model.DonorForm

class DonorFormRepository(
    private val giveLifeApi: GiveLifeApi,
    private val mapper: DonorFormMapper
) : DonorGateway {

    override fun sendDonorForm(formModel: DonorForm): Completable {
        // Mapping runs eagerly when sendDonorForm is called, not on subscription, so a formatting
        // error is thrown to the caller instead of arriving through the Completable.
        val formFields = mapper.toFormFields(formModel)
        return giveLifeApi.submitDonorsForm(formFields)
    }

}
