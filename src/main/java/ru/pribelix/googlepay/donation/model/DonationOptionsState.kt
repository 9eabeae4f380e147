/*
 * This is the state of the option list: Loading while the check runs, then Available with the
 * methods to show.
 */
package ru.pribelix.googlepay.donation.model

sealed class DonationOptionsState {
   object Loading : DonationOptionsState()
   class Available(val availableDonationOptions: List<DonationOption>) : DonationOptionsState()
}
