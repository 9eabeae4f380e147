/*
 * Plain factory functions wire the Google Pay donation pieces: a GooglePayHelper goes into an
 * availability checker, and that checker, a scheduler provider and a resource provider go into the
 * donation options view model. No state is held, so each call builds a new instance.
 */
package ru.pribelix.googlepay.donation.di

import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.domain.result.usecase.GooglePayAvailabilityChecker
import ru.pribelix.googlepay.GooglePayHelper
import ru.pribelix.googlepay.donation.model.DonationOptionsViewModel
import ru.pribelix.resources.ResourceProvider

object GooglePayModule {

   fun provideCheckGooglePayAvailabilityUseCase(googlePayDataManager: GooglePayHelper): GooglePayAvailabilityChecker {
      return GooglePayAvailabilityChecker(googlePayDataManager)
   }

   fun provideDonationOptionsViewModel(checkGooglePayAvailabilityUseCase: GooglePayAvailabilityChecker,
                                       schedulerProvider: SchedulerProvider,
                                       resourcesProvider: ResourceProvider): DonationOptionsViewModel {
      // The argument order must match the view model constructor: checker, then schedulers, then
      // resources.
      return DonationOptionsViewModel(checkGooglePayAvailabilityUseCase, schedulerProvider, resourcesProvider)
   }
}
