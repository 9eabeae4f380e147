/*
 * Decides which donation methods to show by asking whether Google Pay is ready to pay and
 * publishing the answer through LiveData. The check starts as soon as the view model is
 * constructed. Subscribing posts Loading, and the answer is held back by a resource-defined delay.
 * Then either every option or the SMS-and-card fallback is posted as Available.
 */
package ru.pribelix.googlepay.donation.model

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit
import ru.pribelix.R
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.domain.result.usecase.GooglePayAvailabilityChecker
import ru.pribelix.presentation.base.BaseViewModel
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.rx.applySingleSchedulers
import timber.log.Timber

class DonationOptionsViewModel(private val checkGooglePayAvailabilityUseCase: GooglePayAvailabilityChecker,
                               private val schedulerProvider: SchedulerProvider,
                               resourceProvider: ResourceProvider) : BaseViewModel() {

   /**
    * The value is read once from an integer resource, so a value of 200 gives 200L. The readiness
    * answer waits this many milliseconds before it is handled.
    */
   private val delayMillis: Long = resourceProvider.getInteger(R.integer.fragment_animation_duration_200ms).toLong()

   val donationOptionsLiveData = MutableLiveData<DonationOptionsState>()

   init {
      loadDonationOptions()
   }

   private fun loadDonationOptions() {
      checkGooglePayAvailabilityUseCase.isReadyToPay()
         .delay(delayMillis, TimeUnit.MILLISECONDS)
         .applySingleSchedulers(schedulerProvider)
         .doOnSubscribe { donationOptionsLiveData.setValue(DonationOptionsState.Loading) }
         .subscribe(
            { googlePayAvailable ->
               if (googlePayAvailable) {
                  postOptions(DonationOption.values().asList())
               } else {
                  postOptions(createFallbackOptions())
               }
            },
            { error ->
               if (Timber.treeCount() > 0) Timber.e(error, "Error occurred during checking of available donation options")
               // A failed check still posts the SMS and card fallback, so the list does not stay
               // in Loading. The error is logged only when a Timber tree is planted.
               postOptions(createFallbackOptions())
            }
         ).track()
   }

   private fun createFallbackOptions() =
      listOf(DonationOption.SMS, DonationOption.CARD)

   private fun postOptions(options: List<DonationOption>) {
      donationOptionsLiveData.setValue(DonationOptionsState.Available(options))
   }
}
