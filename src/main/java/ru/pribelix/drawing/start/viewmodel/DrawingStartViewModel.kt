/*
 * Runs the incomplete-drawings check once, at construction, and publishes the result through
 * hasIncompleteDrawings. A failed check is only logged, so the LiveData stays unset and observers
 * get no value.
 */
package ru.pribelix.drawing.start.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import timber.log.Timber
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.usecase.CheckAllDrawingsUseCase
import ru.pribelix.presentation.base.BaseViewModel

class DrawingStartViewModel(
    private val userHasIncompleteDrawingsUseCase: CheckAllDrawingsUseCase,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Holds no value until the use case succeeds. If the check fails, it never gets one.
     */
    val hasIncompleteDrawings = MutableLiveData<Boolean>()

    init {
        checkIncompleteDrawings()
    }

    private fun checkIncompleteDrawings() {
        val disposable = userHasIncompleteDrawingsUseCase.execute().applySingleSchedulers(schedulerProvider)
            .subscribe(Consumer { hasIncompleteDrawings.value = it }, ErrorLogger)
        disposable.track()
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            // Errors are logged only when at least one Timber tree is planted; otherwise they are
            // dropped silently.
            if (Timber.treeCount() > 0) {
                Timber.e(it, "Error occurred during a user's incomplete drawings checking")
            }
        }
    }
}
