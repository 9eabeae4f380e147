/*
 * Runs one Google Pay donation. submitPayment checks the agreement flag and the validated inputs,
 * then opens the Google Pay sheet for the amount. It takes the first result from
 * DonationResultSource and, on success, pays with the returned token through
 * SaveEmailAndPayUseCase. ErrorMapper turns each outcome into a PaymentState on
 * paymentStateSubject, while analytics and the history update run alongside. The shared
 * paymentInProgress flag blocks a new submission until the current chain succeeds, fails or
 * completes empty. A 3-D Secure outcome arrives separately through onAuthenticationResult.
 */
package ru.pribelix.donation.gpay

import android.app.Activity
import com.google.android.gms.wallet.AutoResolveHelper
import io.reactivex.Maybe
import io.reactivex.Single
import ru.pribelix.R
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.rx.applyCompletableSchedulers
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.domain.payment.model.PaymentResult
import ru.pribelix.domain.payment.model.PaymentStatus
import ru.pribelix.domain.payment.model.data.CardPaymentMethod
import ru.pribelix.domain.payment.model.data.PaymentAction
import ru.pribelix.domain.payment.model.data.PaymentInfo
import ru.pribelix.domain.result.usecase.DonationResultSource
import ru.pribelix.domain.result.usecase.GooglePayLoader
import ru.pribelix.domain.result.usecase.SaveEmailAndPayUseCase
import ru.pribelix.auth.usecase.AddDonationUseCase
import ru.pribelix.auth.usecase.ObserveUserIdUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.auth.usecase.UserPhoneNumberUseCase
import ru.pribelix.presentation.base.BaseViewModel
import ru.pribelix.f.b.livedata.SelectiveEventLiveData
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.f.b.target.Target
import ru.pribelix.donation.analytics.PaymentAnalytics
import ru.pribelix.donation.error.ErrorMapper
import ru.pribelix.donation.flow.DonationParams
import ru.pribelix.donation.flow.PaymentState
import ru.pribelix.donation.form.DonationFormData
import ru.pribelix.donation.form.DonationFormInput
import ru.pribelix.googlepay.donation.model.DonationOption
import ru.pribelix.threeds.model.ThreeDsResult
import timber.log.Timber

/**
 * Основная логика для отображения процесса оплаты.
 */

class GooglePayViewModel(

	private val getUserNameUseCase: UserNameUseCase,

	private val getUserEmailUseCase: ObserveUserIdUseCase,

	private val makeCardPaymentUseCase: SaveEmailAndPayUseCase,

	private val userPhoneNumberInteractor: UserPhoneNumberUseCase,

	private val updateUserDonationHistoryUseCase: AddDonationUseCase,

	private val getPaymentDataForResolvingUseCase: GooglePayLoader,

	private val observePaymentDataResolvingResultUseCase: DonationResultSource,

	private val resourcesProvider: ResourceProvider,

	private val schedulerProvider: SchedulerProvider,

	private val paymentStateFactory: ErrorMapper,

	private val analyticsTracker: AnalyticsTracker,

	private val donationEventTracker: PaymentAnalytics

) : BaseViewModel() {

	/**
	 * Set when a valid submission starts and cleared in each terminal callback of its
	 * subscription; while it is true, submitPayment returns at once.
	 */
	private var paymentInProgress: Boolean = false

	/**
	 * Shared error path: logs only when a Timber tree is planted, publishes the mapped error state
	 * and records a failed status.
	 */
	private fun onPaymentError(e: Throwable) {
		if (Timber.treeCount() > 0) Timber.e(e, "Exception was occurred during a Google Pay payment.")
		paymentStateSubject.value = paymentStateFactory.mapError(e)
		trackPaymentStatus(PaymentStatus.FAILED)
	}

	/**
	 * Отображает ошибку из строкового ресурса в виде сообщения.
	 * Используется для отображения локальных ошибок.
	 */

	private fun showResourceError(resId: Int) {
		val message = resourcesProvider.getString(resId)
		paymentStateSubject.value = PaymentState.Message(message)
	}

	private fun onPaymentResult(action: PaymentAction, params: DonationParams) {
		// OpenUrl counts as an unauthenticated success and PaymentForm as a failure.
		// ThreeDsChallenge records nothing here, because ThreeDsResult outcomes are handled in
		// onAuthenticationResult. Every action is still mapped to a state below.
		when (action) {
			is PaymentAction.OpenUrl -> onPaymentSucceeded(params.amount, false)
			is PaymentAction.PaymentForm -> trackPaymentStatus(PaymentStatus.FAILED)
			is PaymentAction.ThreeDsChallenge -> Unit
		}
		paymentStateSubject.value = paymentStateFactory.mapPaymentResult(action, params)
	}

	private fun onPaymentSucceeded(amount: String, authenticated: Boolean) {
		analyticsTracker.trackEvent(
			AnalyticsEvents.donateSuccess(amount, DonationOption.GOOGLE_PAY, authenticated)
		)
		trackPaymentStatus(PaymentStatus.SUCCEEDED)
		// Fire-and-forget: onErrorComplete swallows history errors after logging, so a failed
		// history write never turns a succeeded payment into an error state.
		val addDonationToHistoryDisposable = updateUserDonationHistoryUseCase
			.saveUserDonation(amount, PaymentMethod.GOOGLE_PAY)
			.applyCompletableSchedulers(schedulerProvider)
			.doOnError { if (Timber.treeCount() > 0) Timber.e(it, "Error occurred during donation history updating (GPay)") }
			.onErrorComplete()
			.subscribe()
		addDonationToHistoryDisposable.track()
	}

	/**
	 * Публикующий субъект (аналог LiveData) для отображения статуса Google Pay платежа.
	 */

	val paymentStateSubject = SelectiveEventLiveData<PaymentState> { it != PaymentState.Loading }

	/**
	 * Публикующий субъект (аналог LiveData) для отображения данных, необходимых для
	 * заполнения формы оплаты: имейл пользователя и сумма, указанная по умолчанию.
	 */

	val formDataSubject = SingleEventLiveData<DonationFormInput>()

	private fun loadUserEmail() {
		// The amount is always prefilled as "500". On error the form gets no prefill, only a log
		// line.
		getUserEmailUseCase.observe()
			.applySingleSchedulers(schedulerProvider)
			.subscribe(
				{ email -> formDataSubject.value = DonationFormInput(email = email, amount = "500") },
				{ if (Timber.treeCount() > 0) Timber.e(it, "Error occurred during default values loading for GPay form") }).track()
	}

	private fun makeCardPaymentMaybe(
		result: PaymentResult,
		amount: String,
		email: String
	): Maybe<PaymentAction> {
		return when (result) {
			is PaymentResult.Success -> {
				// A Success without a token throws inside flatMap, and Rx routes that to
				// onPaymentError. Any non-Success result yields an empty Maybe, which ends the
				// chain in onComplete.
				val token = result.paymentData.paymentMethodToken?.token
					?: throw IllegalStateException("Payment method token is null")
				val paymentInfo = PaymentInfo(amount, email)
				val cryptogramPayment = CardPaymentMethod.CryptogramPayment(paymentInfo, token, null)
				// Converting the Single to a Maybe lets it fit flatMap over firstElement; its one
				// PaymentAction becomes the chain's success value.
				makeCardPaymentUseCase.pay(cryptogramPayment)
					.applySingleSchedulers(schedulerProvider)
					.doOnSubscribe { paymentStateSubject.value = PaymentState.Loading }
					.toMaybe()
			}
			else -> Maybe.empty()
		}
	}

	private fun trackPaymentStatus(status: PaymentStatus) {
		donationEventTracker.trackPaymentStatus(status)
	}

	private fun trackDonationWithUserInfo(email: String, amount: String) {
		// zip emits only when both name and phone succeed. If either fails, the start event is not
		// tracked and only the error is logged. With no observeOn, the callback runs on the thread
		// the sources emit on.
		val userInfoSingle = Single.zip(
			getUserNameUseCase.getName(),
			userPhoneNumberInteractor.getPhoneNumber(),
			{ name, phone -> name to phone }
		).subscribeOn(schedulerProvider.io())

		userInfoSingle.subscribe(
				{ (fullName, phoneNumber) ->
					donationEventTracker.trackPaymentStarted(amount, email, phoneNumber, fullName, PaymentMethod.GOOGLE_PAY)
				},
				{ Timber.e(it) }
			)
			.track()
	}

	private fun launchGooglePay(activity: Activity, amount: String) {
		// The Google Pay result returns to the activity under request code 101.
		AutoResolveHelper.resolveTask(getPaymentDataForResolvingUseCase.loadPaymentData(amount), activity, 101)
	}

	fun onAuthenticationResult(result: ThreeDsResult) {
		// Success records an authenticated donation and updates the history; Failure only records
		// the failed status. paymentInProgress is not touched here.
		when (result) {
			is ThreeDsResult.Success -> onPaymentSucceeded(result.params.amount, true)
			is ThreeDsResult.Failure -> trackPaymentStatus(PaymentStatus.FAILED)
		}
		paymentStateSubject.value = paymentStateFactory.mapPaymentOutcome(result)
	}

	/**
	 * Проверяет данные формы и запускает оплату через Google Pay.
	 *
	 * Лоадер включается при подписке на платёж по карте, после получения
	 * данных от Google Pay.
	 */

	fun submitPayment(activity: Activity, formData: DonationFormData) {
		// Repeated taps during a running payment are dropped without any message.
		if (paymentInProgress) return
		if (!formData.isAgreed) {
			showResourceError(R.string.donation_agreement_not_checked)
			return
		}
		val amountState = formData.amountInputState
		val emailState = formData.emailInputState
		// If either input is not Target.Valid, one generic validation message is shown rather than
		// a per-field error.
		if (amountState is Target.Valid && emailState is Target.Valid) {
			paymentInProgress = true
			val amount = amountState.value
			val email = emailState.value
			trackDonationWithUserInfo(email, amount)
			analyticsTracker.trackEvent(AnalyticsEvents.donateGPayStarted())
			launchGooglePay(activity, amount)
			val donationParams = DonationParams(amount)
			// firstElement keeps only the first result after subscribing, so each submission
			// handles exactly one Google Pay outcome.
			observePaymentDataResolvingResultUseCase.observeResults()
				.firstElement()
				.flatMap { result -> makeCardPaymentMaybe(result, amount, email) }
				.subscribe(
					{
						// Each callback clears the flag; the third covers an empty chain, meaning
						// a non-success Google Pay result or a source that completes without
						// emitting.
						paymentInProgress = false
						onPaymentResult(it, donationParams)
					},
					{
						paymentInProgress = false
						onPaymentError(it)
					},
					{ paymentInProgress = false }
				).track()
		} else {
			showResourceError(R.string.form_input_validation_fail)
		}
	}

	/**
	 * Initializers and init blocks run in declaration order, so this block sits after
	 * formDataSubject, which the email load writes to.
	 */
	init {
		loadUserEmail()
	}
}
