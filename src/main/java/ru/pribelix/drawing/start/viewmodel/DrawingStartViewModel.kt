package ru.pribelix.drawing.start.viewmodel

import androidx.lifecycle.MutableLiveData
import e.b.x.e_2
import l.a.a_2
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.usecase.CheckAllDrawingsUseCase
import ru.pribelix.presentation.base.BaseViewModel

class DrawingStartViewModel(
    private val userHasIncompleteDrawingsUseCase: CheckAllDrawingsUseCase,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Has no value until the check succeeds. On error it is never set.
     */
    val hasIncompleteDrawings = MutableLiveData<Boolean>()

    /**
     * Runs once per view model instance, so reused instances do not repeat the check.
     */
    init {
        checkIncompleteDrawings()
    }

    private fun checkIncompleteDrawings() {
        val disposable = userHasIncompleteDrawingsUseCase.execute().applySingleSchedulers(schedulerProvider)
            .x(e_2 { hasIncompleteDrawings.value = it }, ErrorLogger)
        track(disposable)
    }

    /**
     * Only logs. The LiveData keeps no value, so the start views keep their layout defaults.
     */
    private object ErrorLogger : e_2<Throwable> {
        override fun c(it: Throwable) {
            if (a_2.e() > 0) {
                a_2.c(it, "Error occurred during a user's incomplete drawings checking")
            }
        }
    }
}
