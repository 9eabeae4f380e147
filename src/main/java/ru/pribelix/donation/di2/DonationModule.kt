/*
 * Factory functions that build the donation feature's validator, mappers, analytics, payment
 * repository and user use cases, returning a new instance on each call and keeping no state of
 * their own. @JvmStatic lets Java callers invoke them as static methods on DonationModule. Several
 * use cases take the same UserDataGateway, and createPaymentInteractor expects a PaymentRepository
 * such as the one createDonationRepository returns.
 */
package ru.pribelix.donation.di2

import android.content.Context
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.app.data.remote.api.GiveLifeDonationApi
import ru.pribelix.app.data.remote.api.MixPlatApi
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.auth.usecase.AddDonationUseCase
import ru.pribelix.auth.usecase.ObserveUserIdUseCase
import ru.pribelix.auth.usecase.UserPhoneNumberUseCase
import ru.pribelix.domain.payment.repository.PaymentRepository
import ru.pribelix.domain.result.usecase.SaveEmailAndPayUseCase
import ru.pribelix.donation.amount.AmountValidator
import ru.pribelix.donation.amount.EmailInputProcessor
import ru.pribelix.donation.analytics.PaymentAnalytics
import ru.pribelix.donation.error.ErrorMapper
import ru.pribelix.donation.error.ErrorMapperImpl
import ru.pribelix.donation.payment.CardAndSmsPaymentRepository
import ru.pribelix.donation.payment.mapper.CardPaymentResultMapper
import ru.pribelix.googlepay.GooglePayHelper
import ru.pribelix.hashing.Md5Hasher
import ru.pribelix.payment.mapper.PaymentRequestMapper
import ru.pribelix.payment.mapper.PaymentResponseMapper
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.util.error.ErrorMessageMapper

object DonationModule {
	@JvmStatic
	fun createAmountValidator(): AmountValidator {
		// The validator strips input to digits and dots, then accepts only positive amounts with
		// at most two fraction digits: "12.50" is valid, while "0" fails the positive check and
		// "012" fails the pattern.
		return AmountValidator()
	}

	@JvmStatic
	fun createErrorMapper(
		errorMessageFactory: ErrorMessageMapper,
		resourcesProvider: ResourceProvider,
	): ErrorMapper {
		return ErrorMapperImpl(errorMessageFactory, resourcesProvider)
	}

	@JvmStatic
	fun createDonationAnalytics(
		analyticsTracker: AnalyticsTracker,
	): PaymentAnalytics {
		return PaymentAnalytics(analyticsTracker)
	}

	@JvmStatic
	fun createDonationRepository(
		mixPlatApi: MixPlatApi,
		giveLifeDonationApi: GiveLifeDonationApi,
		hashGenerator: Md5Hasher,
		resourcesProvider: ResourceProvider,
	): PaymentRepository {
		// Both payment APIs are combined with three mappers; the request and response mappers
		// share the single Md5Hasher passed in, and the card result mapper is created here with no
		// dependencies.
		return CardAndSmsPaymentRepository(
			mixPlatApi,
			giveLifeDonationApi,
			CardPaymentResultMapper(),
			PaymentRequestMapper(hashGenerator),
			PaymentResponseMapper(hashGenerator, resourcesProvider),
		)
	}

	@JvmStatic
	fun createEmailInputProcessor(): EmailInputProcessor {
		return EmailInputProcessor()
	}

	@JvmStatic
	fun createUserDataInteractor(
		userDataGateway: UserDataGateway,
	): ObserveUserIdUseCase {
		return ObserveUserIdUseCase(userDataGateway)
	}

	@JvmStatic
	fun createGooglePayHelper(context: Context): GooglePayHelper {
		return GooglePayHelper(context)
	}

	@JvmStatic
	fun createPaymentInteractor(
		userDataGateway: UserDataGateway,
		donationGateway: PaymentRepository,
	): SaveEmailAndPayUseCase {
		// The gateway and repository are passed straight through, so the use case pays through
		// whichever PaymentRepository implementation it is given.
		return SaveEmailAndPayUseCase(userDataGateway, donationGateway)
	}

	@JvmStatic
	fun createAddDonationUseCase(userDataGateway: UserDataGateway): AddDonationUseCase {
		return AddDonationUseCase(userDataGateway)
	}

	@JvmStatic
	fun createUserPhoneUseCase(userDataGateway: UserDataGateway): UserPhoneNumberUseCase {
		return UserPhoneNumberUseCase(userDataGateway)
	}
}
