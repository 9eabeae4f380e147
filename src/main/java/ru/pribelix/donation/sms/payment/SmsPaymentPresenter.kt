/*
 * Drives the SMS donation form. On creation it loads the user's phone number and publishes it with
 * a default amount. On submit it checks the agreement and both inputs, builds a payment model,
 * fires start analytics, saves the phone number and then creates the payment. Progress and outcome
 * go to screenState as PaymentState values: Loading is set on subscribe, then it is replaced by
 * Empty or an error dialog. Every subscription is passed to track(), and the payment subscription
 * is also kept so dispose() can cancel it on its own.
 */
package ru.pribelix.donation.sms.payment

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import ru.pribelix.R
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.notification.display.NotificationPresenter
import ru.pribelix.util.error.ErrorMessageResolver
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.rx.applyCompletableSchedulers
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.rx.disposeIfNeeded
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.usecase.AddDonationUseCase
import ru.pribelix.auth.usecase.ObserveUserIdUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.auth.usecase.UserPhoneNumberUseCase
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.domain.payment.model.PaymentStatus
import ru.pribelix.donation.payment2.DonationResult
import ru.pribelix.donation.payment2.PaymentCreationModel
import ru.pribelix.domain.result.usecase.DonationPaymentUseCase
import ru.pribelix.f.b.livedata.SelectiveEventLiveData
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.f.b.target.Target
import ru.pribelix.presentation.base.BaseViewModel
import ru.pribelix.donation.analytics.PaymentAnalytics
import ru.pribelix.googlepay.donation.model.DonationOption
import ru.pribelix.donation.sms.form.PaymentInput
import ru.pribelix.donation.sms.form.SmsFormData
import timber.log.Timber

class SmsPaymentPresenter(
    private val getUserNameUseCase: UserNameUseCase,
    private val getUserEmailUseCase: ObserveUserIdUseCase,
    private val makeSmsPaymentUseCase: DonationPaymentUseCase,
    private val userPhoneNumberInteractor: UserPhoneNumberUseCase,
    private val updateUserDonationHistoryUseCase: AddDonationUseCase,
    private val schedulerProvider: SchedulerProvider,
    private val resourcesProvider: ResourceProvider,
    private val notificationRenderer: NotificationPresenter,
    private val errorMessageFactory: ErrorMessageResolver,
    private val analyticsTracker: AnalyticsTracker,
    private val donationEventTracker: PaymentAnalytics
) : BaseViewModel() {

    /**
     * Holds only the latest payment subscription; each performPayment call overwrites it.
     */
    private var paymentDisposable: Disposable? = null

    /**
     * One-shot event that carries the form defaults once the phone number lookup succeeds.
     */
    val defaultValuesEvent = SingleEventLiveData<PaymentInput>()
    /**
     * The predicate is false only for Loading, the state set while a payment chain is running.
     */
    val screenState = SelectiveEventLiveData<PaymentState> { it != PaymentState.Loading }

    init {
        // Runs once per instance, so the phone lookup starts before any submit can happen.
        loadUserPhoneNumber()
    }

    /**
     * Cancels only the most recent payment; the phone load, analytics and history subscriptions
     * are left alone here.
     */
    fun dispose() {
        paymentDisposable?.disposeIfNeeded()
    }

    /**
     * Checks run in order and stop at the first failure. For example, an unchecked agreement with
     * an invalid amount shows only the agreement message.
     */
    fun submitForm(formData: SmsFormData) {
        if (!formData.agreementChecked) {
            showValidationError(R.string.donation_agreement_not_checked)
            return
        }

        val amount = formData.amountInputState
        val phoneNumber = formData.phoneNumberInputState

        // Both inputs must be Target.Valid. Anything else gets the generic validation message, and
        // no payment is made.
        if (amount is Target.Valid && phoneNumber is Target.Valid) {
            // Sent only after both inputs pass, before the model is built.
            analyticsTracker.trackEvent(AnalyticsEvents.donateSmsStarted())

            val amountStr = amount.value
            val numberStr = phoneNumber.value
            val description = resourcesProvider.getString(R.string.donation_sms_payment_desc)
            val successMessageTemplate = resourcesProvider.getString(R.string.donation_sms_payment_success_message)

            // Currency is fixed to RUB; amount and phone are the raw strings taken from the Valid
            // targets.
            val paymentModel = PaymentCreationModel(
                phoneNumber = numberStr,
                amount = amountStr,
                currency = "RUB",
                description = description,
                successMessage = successMessageTemplate
            )

            // The start analytics run on their own subscription, so performPayment neither waits
            // for them nor fails with them.
            trackPaymentStart(paymentModel)
            performPayment(paymentModel)
        } else {
            showValidationError(R.string.form_input_validation_fail)
        }
    }

    /**
     * Used for errors thrown by the payment stream, unlike DonationResult.Failure, which is a
     * normal result mapped in mapPaymentResultState.
     */
    private fun buildErrorState(error: Throwable): PaymentState.ShowErrorDialog {
        return PaymentState.ShowErrorDialog(
            title = resourcesProvider.getString(R.string.error_common_title),
            message = errorMessageFactory.toUserMessage(error)
        )
    }

    /**
     * Success maps to Empty, which replaces Loading. Failure shows a dialog and falls back to the
     * generic process error text when its message is null.
     */
    private fun mapPaymentResultState(result: DonationResult): PaymentState {
        return when (result) {
            is DonationResult.Success -> PaymentState.Empty
            is DonationResult.Failure -> {
                val title = resourcesProvider.getString(R.string.donation_sms_fail_dialog_title)
                val message = result.message ?: resourcesProvider.getString(R.string.donation_process_error)
                PaymentState.ShowErrorDialog(title, message)
            }
        }
    }

    /**
     * Logs only when a Timber tree is planted, then shows the error dialog and reports FAILED, the
     * same status a Failure result reports.
     */
    private fun handleError(error: Throwable) {
        if (Timber.treeCount() > 0) {
            Timber.e(error, "Error occurred during an sms payment")
        }
        screenState.setValue(buildErrorState(error))
        trackPaymentStatus(PaymentStatus.FAILED)
    }

    private fun showValidationError(resId: Int) {
        val message = resourcesProvider.getString(resId)
        screenState.setValue(PaymentState.ShowMessage(message))
    }

    /**
     * Side effects run before the state update. Failure reports FAILED here, and success reports
     * SUCCEEDED inside handlePaymentSuccess. The notification is skipped when nothing observes
     * screenState.
     */
    private fun handlePaymentResult(result: DonationResult, amount: String) {
        if (result is DonationResult.Success) {
            handlePaymentSuccess(amount)
            if (screenState.hasObservers()) {
                showSuccessNotification()
            }
        } else if (result is DonationResult.Failure) {
            trackPaymentStatus(PaymentStatus.FAILED)
        }
        screenState.setValue(mapPaymentResultState(result))
    }

    private fun handlePaymentSuccess(amount: String) {
        analyticsTracker.trackEvent(
            AnalyticsEvents.donateSuccess(amount, DonationOption.SMS, false)
        )
        trackPaymentStatus(PaymentStatus.SUCCEEDED)

        // Errors are logged and then swallowed by onErrorComplete, so the bare subscribe() never
        // gets an error it has no handler for. A failed history save does not affect the success
        // state.
        val disposable = updateUserDonationHistoryUseCase.saveUserDonation(amount, PaymentMethod.SMS)
            .applyCompletableSchedulers(schedulerProvider)
            .doOnError {
            if (Timber.treeCount() > 0) {
                Timber.e(it, "Error occurred during donation history updating (SMS)")
            }
        }.onErrorComplete().subscribe()

        disposable.track()
    }

    /**
     * On error nothing is emitted, so defaultValuesEvent does not fire and the form keeps its
     * current values.
     */
    private fun loadUserPhoneNumber() {
        val disposable = userPhoneNumberInteractor.getPhoneNumber()
            .applySingleSchedulers(schedulerProvider)
            .subscribe({ phoneNumber ->
            defaultValuesEvent.setValue(
                PaymentInput(
                    amount = "200",
                    phoneNumber = phoneNumber
                )
            )
        }, {
            if (Timber.treeCount() > 0) {
                Timber.e(it, "Error occurred during default values loading for SMS form")
            }
        })
        disposable.track()
    }

    /**
     * savePhoneNumber is a Completable; andThen subscribes to createPayment only after the save
     * completes, or after its error has been turned into completion.
     */
    private fun performPayment(paymentModel: PaymentCreationModel) {
        // A failed phone number save does not stop the payment
        val resultPaymentSingle = userPhoneNumberInteractor
            .savePhoneNumber(paymentModel.phoneNumber)
            .doOnError {
                if (Timber.treeCount() > 0) {
                    Timber.e(it, "Error occurred during a user phone saving")
                }
            }
            .onErrorComplete()
            .andThen(makeSmsPaymentUseCase.createPayment(paymentModel))

        val disposable = resultPaymentSingle.applySingleSchedulers(
            schedulerProvider
        )
            .doOnSubscribe {
                screenState.setValue(PaymentState.Loading)
            }
            .subscribe({ paymentResultModel ->
                handlePaymentResult(paymentResultModel, paymentModel.amount)
            }, { error ->
                handleError(error)
            })

        disposable.track()
        // An earlier payment stays tracked but can no longer be reached through dispose().
        paymentDisposable = disposable
    }

    private fun showSuccessNotification() {
        notificationRenderer.showNotification(
            title = resourcesProvider.getString(R.string.donation_sms_notification_success_title),
            body = resourcesProvider.getString(R.string.donation_sms_notification_success_body)
        )
    }

    private fun trackPaymentStatus(status: PaymentStatus) {
        donationEventTracker.trackPaymentStatus(status)
    }

    private fun trackPaymentStart(paymentModel: PaymentCreationModel) {
        // Pairs the name and email so the subscriber can destructure them.
        val nameAndEmailZipper = BiFunction<String, String, Pair<String, String>> { userName, userEmail ->
            userName to userEmail
        }

        // zip waits for both Singles; if either fails, Timber::e logs the error and no start event
        // is sent. With only subscribeOn(io), trackPaymentStarted runs on a background thread.
        val disposable = Single
            .zip(getUserNameUseCase.getName(), getUserEmailUseCase.observe(), nameAndEmailZipper)
            .subscribeOn(schedulerProvider.io())
            .subscribe({ (userName, userEmail) ->
                donationEventTracker.trackPaymentStarted(
                    amount = paymentModel.amount,
                    email = userEmail,
                    phone = paymentModel.phoneNumber,
                    userName = userName,
                    paymentType = PaymentMethod.SMS
                )
            }, Timber::e)

        disposable.track()
    }
}
