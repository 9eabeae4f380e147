/*
 * Loads the current user name once for the edit dialog and saves a new one. The name is read as a
 * single value when the view model is created and posted to userName. saveUserName writes the
 * name, sets an analytics user property and then fires savedEvent. Both subscriptions are passed
 * to track from BaseViewModel.
 */
package ru.pribelix.presentation.profile.username.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import timber.log.Timber
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.c.a.analytics.AnalyticsProperties
import ru.pribelix.rx.applyCompletableSchedulers
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.usecase.UpdateUserNameUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.f.b.target.Target
import ru.pribelix.presentation.base.BaseViewModel

class UserNameEditingViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getUserNameUseCase: UserNameUseCase,
    private val saveUserNameUseCase: UpdateUserNameUseCase,
    private val analyticsTracker: AnalyticsTracker,
) : BaseViewModel() {

    val userName = MutableLiveData<String>()
    val savedEvent = SingleEventLiveData<Boolean>()

    init {
        loadUserName()
    }

    fun saveUserName(nameInputState: Target) {
        // Any state other than one carrying text saves an empty name
        val userName =
            if (nameInputState is Target.Valid) nameInputState.value else ""

        // On success the analytics property is set before savedEvent is set, so tracking happens
        // before the dialog reacts. A failure reaches only SaveErrorLogger and savedEvent is not
        // set, so the dialog stays open.
        val subscription = saveUserNameUseCase.saveUserName(userName)
            .applyCompletableSchedulers(schedulerProvider)
            .subscribe({
                trackNameChanged(userName)
                savedEvent.setValue(true)
            }, SaveErrorLogger)

        subscription.track()
    }

    private fun loadUserName() {
        val subscription = getUserNameUseCase.getName()
            .applySingleSchedulers(schedulerProvider)
            .subscribe({ userName.setValue(it) }, LoadErrorLogger)

        subscription.track()
    }

    /**
     * Only whether the name is empty is passed on; a saved empty string gives userName(false).
     */
    private fun trackNameChanged(userName: String) {
        val userNameProperty = AnalyticsProperties
            .userName(userName.isNotEmpty())

        analyticsTracker.setUserProperty(userNameProperty)
    }

    /**
     * Failures stop here: nothing is rethrown or shown, and the message is written only when
     * Timber.treeCount() is above zero.
     */
    private object SaveErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            if (Timber.treeCount() > 0) {
                Timber.e(t, "Error occurred during a user name saving")
            }
        }
    }

    /**
     * On failure userName is never set, so the dialog field keeps whatever text it already had.
     */
    private object LoadErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            if (Timber.treeCount() > 0) {
                Timber.e(t, "Error occurred during a user name loading")
            }
        }
    }

}
