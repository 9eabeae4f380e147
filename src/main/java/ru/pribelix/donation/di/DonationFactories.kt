/*
 * Top-level wiring functions that assemble the donation flow's objects from collaborators supplied
 * by the caller. createDonationViewModel forwards every dependency into CardPaymentViewModel by
 * name. createFormProcessors bundles the two injected processors with card parsers it constructs
 * itself. createSaveCardUseCase builds the card-saving use case from a hasher and a gateway. None
 * of them keeps state, so each call yields new instances.
 */
package ru.pribelix.donation.di

import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.hashing.Sha512Hasher
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.domain.result.usecase.SaveEmailAndPayUseCase
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.auth.usecase.AddDonationUseCase
import ru.pribelix.auth.usecase.GetCurrentUserUseCase
import ru.pribelix.auth.usecase.ObserveUserIdUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.auth.usecase.UserPhoneNumberUseCase
import ru.pribelix.domain.cards.usecase.SaveCardUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.parsing.card.CardNumberParser
import ru.pribelix.parsing.card.CvvParser
import ru.pribelix.parsing.card.ExpiryDateParser
import ru.pribelix.donation.state.PaymentInputProcessors
import ru.pribelix.donation.card.payment.CardPaymentViewModel
import ru.pribelix.donation.analytics.PaymentAnalytics
import ru.pribelix.donation.error.ErrorMapper
import ru.pribelix.donation.amount.AmountValidator
import ru.pribelix.donation.amount.EmailInputProcessor

/**
 * Pure pass-through with named arguments. The only parameter whose name differs from its target is
 * getCurrentAuthUserUseCase, which lands in getCurrentUserUseCase. A new CardPaymentViewModel
 * constructor parameter has to be added here as well.
 */
fun createDonationViewModel(
    getUserNameUseCase: UserNameUseCase,
    getUserEmailUseCase: ObserveUserIdUseCase,
    getUserSavedCardsUseCase: SavedCardsRepository,
    saveUserCardUseCase: SaveCardUseCase,
    makeCardPaymentUseCase: SaveEmailAndPayUseCase,
    getCurrentAuthUserUseCase: GetCurrentUserUseCase,
    updateUserDonationHistoryUseCase: AddDonationUseCase,
    userPhoneNumberInteractor: UserPhoneNumberUseCase,
    schedulerProvider: SchedulerProvider,
    resourcesProvider: ResourceProvider,
    paymentStateFactory: ErrorMapper,
    analyticsTracker: AnalyticsTracker,
    donationEventTracker: PaymentAnalytics
): CardPaymentViewModel {
    return CardPaymentViewModel(
        getUserNameUseCase = getUserNameUseCase,
        getUserEmailUseCase = getUserEmailUseCase,
        getUserSavedCardsUseCase = getUserSavedCardsUseCase,
        saveUserCardUseCase = saveUserCardUseCase,
        makeCardPaymentUseCase = makeCardPaymentUseCase,
        getCurrentUserUseCase = getCurrentAuthUserUseCase,
        updateUserDonationHistoryUseCase = updateUserDonationHistoryUseCase,
        userPhoneNumberInteractor = userPhoneNumberInteractor,
        schedulerProvider = schedulerProvider,
        resourcesProvider = resourcesProvider,
        paymentStateFactory = paymentStateFactory,
        analyticsTracker = analyticsTracker,
        donationEventTracker = donationEventTracker,
    )
}

/**
 * Only the amount and email processors come from the caller. The card number, expiry and CVV
 * parsers are created here with no arguments, so every returned bundle owns its own parser
 * instances.
 */
fun createFormProcessors(
    amountInputProcessor: AmountValidator,
    emailInputProcessor: EmailInputProcessor,
) = PaymentInputProcessors(
    amountInputProcessor = amountInputProcessor,
    emailInputProcessor = emailInputProcessor,
    cardNumberInputProcessor = CardNumberParser(),
    cardExpDateInputProcessor = ExpiryDateParser(),
    cardCvvInputProcessor = CvvParser(),
)

/**
 * Arguments are passed positionally, so their order must match the SaveCardUseCase constructor:
 * hasher first, then the gateway.
 */
fun createSaveCardUseCase(
    hashGenerator: Sha512Hasher,
    authUserDataGateway: AuthUserDataGateway
) = SaveCardUseCase(hashGenerator, authUserDataGateway)
