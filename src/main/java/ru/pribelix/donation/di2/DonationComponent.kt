package ru.pribelix.donation.di2

import ru.pribelix.googlepay.donation.model.DonationOptionsViewModel

/**
 * Exposes the donation dependencies as read-only properties for consumers of this component.
 */
interface DonationComponent {
	val donationRepository: ru.pribelix.donation.di4.DonationComponent

	val errorMessageFactory: ru.pribelix.donation.di3.DonationComponent

	val donationAnalytics: ru.pribelix.donation.di.DonationDependencies

	val donationInteractor: DonationOptionsViewModel
}
