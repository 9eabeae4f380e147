/*
 * Acts as a launch-time view model that reports analytics and relays payment results. On
 * construction it starts four independent subscriptions. A rating-prompt check fires a navigation
 * event, the user-auth and saved-card streams set analytics user properties, and a first-launch
 * check sends an install event and records the launch. Every subscription is passed to track()
 * from BaseViewModel, while the hosting screen forwards Google Pay activity results to
 * onActivityResult for publishing.
 */
package ru.pribelix.launch.presentation

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.github.ajalt.timberkt.Timber
import com.google.android.gms.wallet.AutoResolveHelper.RESULT_ERROR
import com.google.android.gms.wallet.PaymentData
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.analytics.event.type.AppInstallEvent
import ru.pribelix.c.a.analytics.AnalyticsProperties
import ru.pribelix.core.rate.RatePromptChecker
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.model.UserState
import ru.pribelix.auth.usecase.GetCurrentUserUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.domain.launch.usecase.CheckAppLaunchUseCase
import ru.pribelix.domain.launch.usecase.MarkAppLaunchedUseCase
import ru.pribelix.domain.payment.model.PaymentResult
import ru.pribelix.domain.payment.model.data.PaymentCard
import ru.pribelix.domain.result.usecase.DonationResultPublisher
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.presentation.base.BaseViewModel

class LaunchPresenter(
    private val setAppWasLaunchedUseCase: MarkAppLaunchedUseCase,
    private val getIsFirstAppLaunchUseCase: CheckAppLaunchUseCase,
    private val publishResultUseCase: DonationResultPublisher,
    private val getUserSavedCardsUseCase: SavedCardsRepository,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val rateDialogManager: RatePromptChecker,
    private val schedulerProvider: SchedulerProvider,
    private val analyticsTracker: AnalyticsTracker
) : BaseViewModel() {
    /**
     * Carries one Unit event per positive rating-prompt check and holds no payload.
     */
    val navigationEvents: SingleEventLiveData<Unit>

    init {
        // Assigned before the observers start because observeRateDialog writes to it, and a
        // synchronous emission would otherwise reach the still-unassigned val.
        navigationEvents = SingleEventLiveData()
        observeRateDialog()
        observeCurrentUser()
        observeSavedCards()
        observeFirstAppLaunch()
    }

    private fun observeCurrentUser() {
        // Every emitted state sets the auth property, with SignedInUser mapping to true and any
        // other UserState to false; errors are only logged.
        val disposable: Disposable = getCurrentUserUseCase.observeUserState()
            .subscribe(Consumer { state ->
                trackUserAuthState(state is UserState.SignedInUser)
            }, Consumer<Throwable> { error ->
                Timber.e(error) { "Error occurred during user auth state observing" }
            })
        disposable.track()
    }

    private fun observeSavedCards() {
        // Sets the card-count property to the size of each emitted list, so an empty list records
        // 0.
        val disposable: Disposable = getUserSavedCardsUseCase.savedCards
            .subscribe(Consumer<List<PaymentCard>> { cards ->
                this.trackSavedCardsCount(cards.size)
            }, Consumer<Throwable> { error ->
                Timber.e(error) { "Error occurred during user saved cards count observing" }
            })
        disposable.track()
    }

    private fun observeRateDialog() {
        // onErrorReturnItem(false) turns a failed check into a plain no, which is why subscribe
        // needs no error consumer here.
        val disposable = rateDialogManager.shouldShowRatingPrompt().applySingleSchedulers(schedulerProvider)
            .onErrorReturnItem(false)
            .subscribe(Consumer { shouldShowRateDialog ->
                if (shouldShowRateDialog) {
                    // Emits only on true; false or a swallowed error produces no navigation event.
                    navigationEvents.setValue(Unit)
                }
            })
        disposable.track()
    }

    private fun observeFirstAppLaunch() {
        // subscribeOn(io) moves the check, the install event and the mark onto the I/O scheduler,
        // and any failure only reaches Timber::e.
        val disposable = getIsFirstAppLaunchUseCase.execute()
            .flatMapCompletable { isFirstAppLaunch: Boolean ->
                if (isFirstAppLaunch) {
                    // Sent before the mark Completable is subscribed, so if marking fails the
                    // event has already gone out while the launch stays unrecorded.
                    analyticsTracker.sendPushEvent(AppInstallEvent())
                    return@flatMapCompletable setAppWasLaunchedUseCase.execute()
                } else {
                    return@flatMapCompletable Completable.complete()
                }
            }
            .subscribeOn(schedulerProvider.io())
            .subscribe({}, Timber::e)
        disposable.track()
    }

    private fun trackUserAuthState(hasAuth: Boolean) {
        val property = AnalyticsProperties.authState(hasAuth)
        analyticsTracker.setUserProperty(property)
    }

    private fun trackSavedCardsCount(cardsCount: Int) {
        val property = AnalyticsProperties.savedCardCount(cardsCount)
        analyticsTracker.setUserProperty(property)
    }

    /**
     * Takes a Google Pay activity result. For example, RESULT_OK with an intent holding
     * PaymentData gives Success, RESULT_OK with a null intent gives Failure, and RESULT_CANCELED
     * gives Cancelled.
     */
    fun onActivityResult(resultCode: Int, intent: Intent?) {
        // Any other result code, or a successful result without payment data, counts as a failure
        var result: PaymentResult = PaymentResult.Failure
        if (resultCode == RESULT_OK) {
            val paymentData = if (intent != null) PaymentData.getFromIntent(intent) else null
            result = if (paymentData != null) PaymentResult.Success(paymentData) else PaymentResult.Failure
        } else if (resultCode == RESULT_CANCELED) {
            result = PaymentResult.Cancelled
        } else if (resultCode == RESULT_ERROR) {
            // RESULT_ERROR is listed explicitly but yields the same Failure as the default.
            result = PaymentResult.Failure
        }

        // Exactly one result is published per call, whatever the result code.
        publishResultUseCase.publish(result)
    }
}
