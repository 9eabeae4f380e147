/*
 * Drives a card donation screen. On creation it loads the user's email and saved cards into
 * LiveData, then checks either a new-card form or a saved-card form and sends the payment through
 * the pay use case. A new card is first turned into a cryptogram, while a saved card pays with its
 * stored token. The pay result or a 3-D Secure result leads either to completePayment, which logs
 * success, records the donation and may save the card, or to a failed status. Every outcome is
 * then mapped by the error mapper into paymentStateEvents.
 */
package ru.pribelix.donation.card.payment

import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ru.cardsdk.Card
import ru.pribelix.R
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.rx.applyCompletableSchedulers
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.domain.payment.model.PaymentStatus
import ru.pribelix.domain.payment.model.data.CardPaymentMethod
import ru.pribelix.domain.payment.model.data.PaymentAction
import ru.pribelix.domain.payment.model.data.PaymentCard
import ru.pribelix.domain.payment.model.data.PaymentInfo
import ru.pribelix.domain.result.usecase.SaveEmailAndPayUseCase
import ru.pribelix.auth.model.UserState
import ru.pribelix.auth.usecase.AddDonationUseCase
import ru.pribelix.auth.usecase.GetCurrentUserUseCase
import ru.pribelix.auth.usecase.ObserveUserIdUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.auth.usecase.UserPhoneNumberUseCase
import ru.pribelix.domain.cards.usecase.SaveCardUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.presentation.base.BaseViewModel
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.ui.cells.mapping.SavedCardMapper
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.livedata.SelectiveEventLiveData
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.donation.state.DonationInput
import ru.pribelix.donation.state.PaymentState as PaymentFormState
import ru.pribelix.donation.state.PaymentState.NewCardState
import ru.pribelix.donation.state.PaymentState.SavedCardState
import ru.pribelix.donation.card.payment.PaymentCardState.Empty
import ru.pribelix.donation.card.payment.PaymentCardState.Loaded
import ru.pribelix.donation.card.payment.PaymentCardState.Loading
import ru.pribelix.googlepay.donation.model.DonationOption
import ru.pribelix.donation.analytics.PaymentAnalytics
import ru.pribelix.donation.error.ErrorMapper
import ru.pribelix.donation.flow.DonationParams
import ru.pribelix.donation.flow.PaymentState
import ru.pribelix.threeds.model.ThreeDsResult
import timber.log.Timber

class CardPaymentViewModel constructor(
    private val getUserNameUseCase: UserNameUseCase,
    private val getUserEmailUseCase: ObserveUserIdUseCase,
    private val getUserSavedCardsUseCase: SavedCardsRepository,
    private val saveUserCardUseCase: SaveCardUseCase,
    private val makeCardPaymentUseCase: SaveEmailAndPayUseCase,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val updateUserDonationHistoryUseCase: AddDonationUseCase,
    private val userPhoneNumberInteractor: UserPhoneNumberUseCase,
    private val schedulerProvider: SchedulerProvider,
    private val resourcesProvider: ResourceProvider,
    private val paymentStateFactory: ErrorMapper,
    private val analyticsTracker: AnalyticsTracker,
    private val donationEventTracker: PaymentAnalytics,
) : BaseViewModel() {

    /**
     * Holds no value until observeSavedCards emits Loading. A Loaded value is changed in place by
     * selectCard rather than replaced, so LiveData observers are not told when the selection
     * changes.
     */
    val cardsState = MutableLiveData<PaymentCardState>()

    /**
     * Carries the default form input, built from the user's email, or from an empty email if the
     * lookup fails.
     */
    val cardFormEvents = SingleEventLiveData<DonationInput>()

    /**
     * NotLoadingStatePredicate is passed to SelectiveEventLiveData to tell PaymentState.Loading
     * apart from every other state.
     */
    val paymentStateEvents = SelectiveEventLiveData<PaymentState>(NotLoadingStatePredicate)

    /**
     * Null unless the cards are Loaded.
     */
    val selectedCard: DataCell?
        get() = (cardsState.value as? Loaded)?.selectedCard

    /**
     * Both loads start as soon as the view model is built, so the form and the card list can fill
     * before any user action.
     */
    init {
        loadDefaultEmail()
        observeSavedCards()
    }

    /**
     * Does nothing when the cards are not Loaded. The change is not pushed to cardsState
     * observers, so callers read it back through selectedCard or isCardSelected.
     */
    fun selectCard(selectedCard: DataCell) {
        (cardsState.value as? Loaded)?.selectedCard = selectedCard
    }

    fun isCardSelected(cardCell: DataCell): Boolean {
        return (cardsState.value as? Loaded)?.selectedCard == cardCell
    }

    /**
     * Reads the current user synchronously on each call.
     */
    fun isUserAuthorized() = getCurrentUserUseCase.getCurrentUser() is UserState.SignedInUser

    /**
     * Success completes the payment with 3-D Secure marked as passed, while failure only records a
     * FAILED status. In both cases the mapped outcome is published afterwards.
     */
    fun onAuthenticationResult(result: ThreeDsResult) {
        when (result) {
            is ThreeDsResult.Success -> {
                completePayment(result.params, result.token, true)
            }
            is ThreeDsResult.Failure -> {
                trackStatus(PaymentStatus.FAILED)
            }
        }
        // Runs after completePayment, so success analytics and the history save are already
        // started before the screen state changes.
        paymentStateEvents.setValue(paymentStateFactory.mapPaymentOutcome(result))
    }

    fun submitCardForm(formData: NewCardState) {
        // Saving the card requires a signed-in user, because only this path builds DonationParams with
        // the card number, which completePayment may later use to save the card.
        if (formData.saveCard && !isUserAuthorized()) {
            showResourceError(R.string.donation_card_auth_required)
            return
        }
        // The payment never proceeds without agreementChecked; the saved-card path applies the same
        // rule.
        if (!formData.agreementChecked) {
            showResourceError(R.string.donation_agreement_not_checked)
            return
        }

        // Every field must be Target.Valid, which lets the values below be read directly; the
        // checks run in order, so only the first failing one is reported.
        if (formData.amountInputState !is Target.Valid || formData.emailInputState !is Target.Valid ||
            formData.cardNumberInputState !is Target.Valid || formData.cardExpDateInputState !is Target.Valid ||
            formData.cardCvvInputState !is Target.Valid
        ) {
            showResourceError(R.string.form_input_validation_fail)
            return
        }

        val cardNumber = formData.cardNumberInputState.value
        val expDate = formData.cardExpDateInputState.value
        val cardCvv = formData.cardCvvInputState.value
        val card = Card(cardNumber, expDate, cardCvv)
        // If cryptogram creation throws, the error goes into the same state stream as payment
        // failures, and neither analytics nor payment is started.
        val cryptogram = try {
            card.cardCryptogram("pk_YOUR_PUBLIC_ID")
        } catch (e: Exception) {
            // Logs only when at least one Timber tree is planted.
            if (Timber.treeCount() > 0) {
                Timber.e(e, "Error occurred during a credit card cryptogram creation")
            }
            paymentStateEvents.setValue(paymentStateFactory.mapError(e))
            return
        }

        val email = formData.emailInputState.value
        val amount = formData.amountInputState.value

        val paymentData = PaymentInfo(amount, email)
        // Payment-start tracking runs on its own subscription and does not hold back the payment
        // below.
        trackPaymentStart(paymentData)

        trackFormSubmitted(formData)

        // Null for a guest, which is allowed on this path because saveCard was already checked.
        val userId = (getCurrentUserUseCase.getCurrentUser() as? UserState.SignedInUser)?.userId
        val method = CardPaymentMethod.CryptogramPayment(paymentData, cryptogram, userId)
        // Only a save request carries the card number forward; completePayment needs it, together
        // with a token, to store the card.
        val params = if (formData.saveCard) {
            DonationParams(amount, cardNumber, true)
        } else {
            DonationParams(amount)
        }
        processPayment(method, params)
    }

    fun submitSavedCardForm(formData: SavedCardState) {
        // A saved-card payment always needs a signed-in user, unlike a new card that is not being
        // saved.
        val userId = (getCurrentUserUseCase.getCurrentUser() as? UserState.SignedInUser)?.userId
        if (userId == null) {
            showResourceError(R.string.donation_card_auth_required)
            return
        }

        if (!formData.agreementChecked) {
            showResourceError(R.string.donation_agreement_not_checked)
            return
        }

        // Card fields are not checked here, because the stored card is paid for by its token.
        if (formData.amountInputState !is Target.Valid || formData.emailInputState !is Target.Valid) {
            showResourceError(R.string.form_input_validation_fail)
            return
        }

        val email = formData.emailInputState.value
        val amount = formData.amountInputState.value

        val paymentData = PaymentInfo(amount, email)
        trackPaymentStart(paymentData)

        trackFormSubmitted(formData)

        val cardToken = formData.savedCard.model.cardToken
        val method = CardPaymentMethod.TokenPayment(paymentData, cardToken, userId)
        val params = DonationParams(formData.amountInputState.value)
        processPayment(method, params)
    }

    /**
     * Keeps the earlier selection across list updates. A Loaded state keeps its selected cell, an
     * Empty state gives DataCell.EmptyCell, and Loading or no value falls back to the first cell.
     * For example, the first two-card list after Loading selects the first cell, and a later list
     * keeps whatever cell was selected, even if that card is no longer listed.
     */
    private fun buildCardsState(cards: List<PaymentCard>): PaymentCardState {
        // An empty list goes straight to Empty, so the mapper is not called.
        if (cards.isEmpty()) return Empty
        val selectedCard = when (val state = cardsState.value) {
            is Loaded -> state.selectedCard
            is Empty -> DataCell.EmptyCell
            else -> null
        }
        val cardCells = SavedCardMapper.toCellsWithFooter(cards)
        return Loaded(cardCells, selectedCard ?: cardCells.first())
    }

    private fun observeSavedCards() {
        // Loading is emitted before any list arrives, and each later list is mapped to a state and
        // set on the main thread. An error ends the stream and leaves Empty, with no retry.
        getUserSavedCardsUseCase.savedCards
            .map { buildCardsState(it) }
            .observeOn(schedulerProvider.mainThread())
            .startWith(Loading)
            .subscribe({ state -> cardsState.setValue(state)},
                { error ->
                    if (Timber.treeCount() > 0) {
                        Timber.e(error, "Error occurred during saved cards observing")
                    }
                    cardsState.setValue(Empty)
                })
            .track()
    }

    private fun loadDefaultEmail() {
        // An error from the email source becomes an empty email, so the form still gets its
        // default input; the error handler below only sees failures that happen after that point.
        getUserEmailUseCase.observe()
            .onErrorReturnItem("")
            .applySingleSchedulers(schedulerProvider)
            .subscribe({ email -> cardFormEvents.setValue(DonationInput("500", email)) },
                { error ->
                    if (Timber.treeCount() > 0) {
                        Timber.e(error, "Error occurred during default values loading for card form")
                    }
                })
            .track()
    }

    /**
     * Zip waits for both the name and the phone on the io scheduler to attach them to the
     * payment-start event. If either source fails, the event is not sent and the error is logged.
     */
    private fun trackPaymentStart(paymentInfo: PaymentInfo) {
        Single.zip(
            getUserNameUseCase.getName(),
            userPhoneNumberInteractor.getPhoneNumber(),
            UserNameAndPhoneZipper
        )
            .subscribeOn(schedulerProvider.io())
            .subscribe({ (name, phone) ->
                donationEventTracker.trackPaymentStarted(paymentInfo.amount, paymentInfo.email, phone, name, PaymentMethod.CARD)
            }, com.github.ajalt.timberkt.Timber::e
            )
            .track()
    }

    private fun processPayment(
        paymentMethod: CardPaymentMethod,
        params: DonationParams
    ) {
        // Loading is published on subscription, before the pay request runs. A result goes to
        // handlePaymentResult and any error goes to onPaymentFailed.
        makeCardPaymentUseCase.pay(paymentMethod)
            .applySingleSchedulers(schedulerProvider)
            .doOnSubscribe { paymentStateEvents.setValue(PaymentState.Loading) }
            .subscribe({ paymentResult -> handlePaymentResult(paymentResult, params) },
                { error -> onPaymentFailed(error) })
            .track()
    }

    private fun handlePaymentResult(
        action: PaymentAction,
        params: DonationParams
    ) {
        // OpenUrl counts as success, with its token passed on and 3-D Secure marked as not
        // passed. PaymentForm is tracked as failed, and any other action records no status here.
        if (action is PaymentAction.OpenUrl) {
            completePayment(params, action.token, false)
        } else if (action is PaymentAction.PaymentForm) {
            trackStatus(PaymentStatus.FAILED)
        }
        // The mapper receives the params as well as the action to build the published state.
        paymentStateEvents.setValue(paymentStateFactory.mapPaymentResult(action, params))
    }

    /**
     * Shared by the direct success path and the 3-D Secure success path. It logs the success event
     * and status, then starts the donation-history save and, when allowed, the card save as
     * separate background tasks. Their errors are logged and swallowed, so they never reach
     * paymentStateEvents.
     */
    private fun completePayment(
        params: DonationParams,
        cardToken: String?,
        status3DsPassed: Boolean
    ) {
        analyticsTracker.trackEvent(
            AnalyticsEvents.donateSuccess(
                params.amount,
                DonationOption.CARD,
                status3DsPassed
            )
        )

        trackStatus(PaymentStatus.SUCCEEDED)

        // onErrorComplete turns a failure into completion, so the subscribe with no error handler
        // never gets an error.
        updateUserDonationHistoryUseCase.saveUserDonation(params.amount, PaymentMethod.CARD)
            .applyCompletableSchedulers(schedulerProvider)
            .doOnError { error ->
                if (Timber.treeCount() > 0) {
                    Timber.e(error, "Error occurred during donation" +
                        " history updating (Card)")
                }
            }
            .onErrorComplete()
            .subscribe()
            .track()

        // The card is saved only when saving was asked for and both the card number and the token are
        // present.
        if (params.saveCard && params.cardNumber != null && cardToken != null) {
            saveUserCardUseCase.save(params.cardNumber, cardToken)
                .applyCompletableSchedulers(schedulerProvider)
                .doOnError { error ->
                    if (Timber.treeCount() > 0) {
                        Timber.e(error, "Error occurred during a card token saving")
                    }
                }
                .onErrorComplete()
                .subscribe()
                .track()
        }
    }

    /**
     * Publishes the mapped error before recording the FAILED status.
     */
    private fun onPaymentFailed(error: Throwable) {
        if (Timber.treeCount() > 0) {
            Timber.e(error, "Error occurred during a card payment.")
        }
        paymentStateEvents.setValue(paymentStateFactory.mapError(error))
        trackStatus(PaymentStatus.FAILED)
    }

    /**
     * Check failures skip the error mapper and publish a plain Message holding the resolved
     * string.
     */
    private fun showResourceError(messageRes: Int) {
        paymentStateEvents.setValue(
            PaymentState.Message(resourcesProvider.getString(messageRes))
        )
    }

    /**
     * Accepts either form state, so both submit paths share one analytics event.
     */
    private fun trackFormSubmitted(formData: PaymentFormState) {
        analyticsTracker.trackEvent(AnalyticsEvents.donateCardStarted(formData))
    }

    private fun trackStatus(status: PaymentStatus) {
        donationEventTracker.trackPaymentStatus(status)
    }

    /**
     * Returns true for every state except Loading.
     */
    private object NotLoadingStatePredicate : Function1<PaymentState, Boolean> {
        override fun invoke(state: PaymentState): Boolean {
            return state != PaymentState.Loading
        }
    }

    /**
     * Pairs the name with the phone, so the subscriber in trackPaymentStart can destructure them
     * as (name, phone).
     */
    private object UserNameAndPhoneZipper : BiFunction<String,
            String, Pair<String, String>> {
        override fun apply(userName: String, phoneNumber: String): Pair<String, String> {
            return userName to phoneNumber
        }
    }
}
