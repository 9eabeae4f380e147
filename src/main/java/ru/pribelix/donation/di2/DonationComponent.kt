/*
 * Interface through which callers obtain the nested SMS, Google Pay and card donation graphs plus
 * the donation options view model.
 */
package ru.pribelix.donation.di2

import ru.pribelix.googlepay.donation.model.DonationOptionsViewModel

interface DonationComponent {
	val smsDonationComponent: ru.pribelix.donation.di4.DonationComponent

	val googlePayDonationComponent: ru.pribelix.donation.di3.DonationComponent

	val cardDonationDependencies: ru.pribelix.donation.di.DonationDependencies

	val donationOptionsViewModel: DonationOptionsViewModel
}
