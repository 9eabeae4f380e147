/*
 * Factory functions that build the SMS donation objects by hand from their dependencies. The
 * payment use case is built from a payment repository, and the presenter is built from eleven
 * collaborators including that use case. The input processors are built from an amount validator
 * plus a PhoneParser created on the spot. Nothing is cached, so each call returns a new instance.
 */
package ru.pribelix.donation.di4

import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.notification.display.NotificationPresenter
import ru.pribelix.util.error.ErrorMessageMapper
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.usecase.AddDonationUseCase
import ru.pribelix.auth.usecase.ObserveUserIdUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.auth.usecase.UserPhoneNumberUseCase
import ru.pribelix.domain.payment.repository.PaymentRepository
import ru.pribelix.domain.result.usecase.DonationPaymentUseCase
import ru.pribelix.f.b.target.parse.PhoneParser
import ru.pribelix.donation.analytics.PaymentAnalytics
import ru.pribelix.donation.amount.AmountValidator
import ru.pribelix.donation.sms.form.InputProcessors
import ru.pribelix.donation.sms.payment.SmsPaymentPresenter

fun provideMakeSmsPaymentUseCase(donationGateway: PaymentRepository): DonationPaymentUseCase =
    DonationPaymentUseCase(donationGateway)

/**
 * Arguments are passed by position in the order they are declared, so any change to the
 * SmsPaymentPresenter constructor's order must be mirrored here for this call to compile.
 */
fun provideSmsPresenter(
    getUserNameUseCase: UserNameUseCase,
    getUserEmailUseCase: ObserveUserIdUseCase,
    makeSmsPaymentUseCase: DonationPaymentUseCase,
    userPhoneNumberInteractor: UserPhoneNumberUseCase,
    updateUserDonationHistoryUseCase: AddDonationUseCase,
    schedulerProvider: SchedulerProvider,
    resourcesProvider: ResourceProvider,
    notificationRenderer: NotificationPresenter,
    errorMessageFactory: ErrorMessageMapper,
    analyticsTracker: AnalyticsTracker,
    donationEventTracker: PaymentAnalytics
): SmsPaymentPresenter =
    SmsPaymentPresenter(
        getUserNameUseCase,
        getUserEmailUseCase,
        makeSmsPaymentUseCase,
        userPhoneNumberInteractor,
        updateUserDonationHistoryUseCase,
        schedulerProvider,
        resourcesProvider,
        notificationRenderer,
        errorMessageFactory,
        analyticsTracker,
        donationEventTracker
    )

/**
 * Only the amount validator is injected; the phone parser is constructed here, a new one per call.
 */
fun provideInputProcessors(amountInputProcessor: AmountValidator): InputProcessors =
    InputProcessors(amountInputProcessor, PhoneParser())
