/*
 * Top-level factory functions that build the Google Pay donation objects from the dependencies
 * passed in. They keep no state or caching, so each call returns a new instance. @file:JvmName
 * fixes the JVM class holding them as DonationModule, so Java callers use DonationModule.provideX.
 * GooglePayLoader and DonationResultSource are built here and are also parameters of
 * provideGooglePayViewModel, so a caller has to create them before the view model.
 */
@file:JvmName("DonationModule")

package ru.pribelix.donation.di3

import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.googlepay.GooglePayHelper
import ru.pribelix.domain.payment.source.PaymentResultSource
import ru.pribelix.domain.result.usecase.DonationResultSource
import ru.pribelix.domain.result.usecase.GooglePayLoader
import ru.pribelix.domain.result.usecase.SaveEmailAndPayUseCase
import ru.pribelix.auth.usecase.AddDonationUseCase
import ru.pribelix.auth.usecase.ObserveUserIdUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.auth.usecase.UserPhoneNumberUseCase
import ru.pribelix.donation.analytics.PaymentAnalytics
import ru.pribelix.donation.error.ErrorMapper
import ru.pribelix.donation.amount.AmountValidator
import ru.pribelix.donation.amount.EmailInputProcessor
import ru.pribelix.donation.form.InputProcessors
import ru.pribelix.donation.gpay.GooglePayViewModel

/**
 * Wraps the given helper in a GooglePayLoader; the view model later asks this loader for payment
 * data for one amount per submission.
 */
fun providePaymentDataForResolving(googlePayDataManager: GooglePayHelper): GooglePayLoader {
	return GooglePayLoader(googlePayDataManager)
}

/**
 * Each call creates a new view model, and its init block immediately subscribes to
 * getUserEmailUseCase.observe() to prefill the form.
 */
fun provideGooglePayViewModel(
	getUserNameUseCase: UserNameUseCase,
	getUserEmailUseCase: ObserveUserIdUseCase,
	makeCardPaymentUseCase: SaveEmailAndPayUseCase,
	userPhoneNumberInteractor: UserPhoneNumberUseCase,
	updateUserDonationHistoryUseCase: AddDonationUseCase,
	getPaymentDataForResolvingUseCase: GooglePayLoader,
	observePaymentDataResolvingResultUseCase: DonationResultSource,
	resourcesProvider: ResourceProvider,
	schedulerProvider: SchedulerProvider,
	paymentStateFactory: ErrorMapper,
	analyticsTracker: AnalyticsTracker,
	donationEventTracker: PaymentAnalytics
): GooglePayViewModel {
	// Arguments go positionally in the constructor's declared order, so this list must follow any
	// change to that order.
	return GooglePayViewModel(
		getUserNameUseCase,
		getUserEmailUseCase,
		makeCardPaymentUseCase,
		userPhoneNumberInteractor,
		updateUserDonationHistoryUseCase,
		getPaymentDataForResolvingUseCase,
		observePaymentDataResolvingResultUseCase,
		resourcesProvider,
		schedulerProvider,
		paymentStateFactory,
		analyticsTracker,
		donationEventTracker
	)
}

/**
 * The amount parser goes into the first TargetParser slot and the email parser into the second;
 * swapping them would validate each field with the other's rules.
 */
fun provideInputProcessors(
	amountInputProcessor: AmountValidator,
	emailInputProcessor: EmailInputProcessor
): InputProcessors {
	return InputProcessors(
		amountInputProcessor,
		emailInputProcessor
	)
}

/**
 * Adapts a PaymentResultSource into the DonationResultSource from which submitPayment takes the
 * first Google Pay result.
 */
fun provideObservePaymentDataResolvingResult(resultSource: PaymentResultSource): DonationResultSource {
	return DonationResultSource(resultSource)
}
