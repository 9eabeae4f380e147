/*
 * Runs the save of a drawing through DrawingImageUseCase and reports only whether it worked, as a
 * DrawingSavingState value in savingState, which the dialog fragment observes.
 */
package ru.pribelix.presentation.drawing.viewmodel

import timber.log.Timber
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.drawing.model.Drawing
import ru.pribelix.drawing.usecase.DrawingImageUseCase
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.presentation.base.BaseViewModel

class DrawingViewModel(
    private val saveDrawingToDiskUseCase: DrawingImageUseCase,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    val savingState = SingleEventLiveData<DrawingSavingState>()

    fun saveDrawing(drawing: Drawing) {
        // The URI from getDrawingUri is discarded; only success or failure reaches savingState,
        // and the subscription is passed to track from BaseViewModel.
        saveDrawingToDiskUseCase.getDrawingUri(drawing)
            .applySingleSchedulers(schedulerProvider)
            .subscribe(
                {
                    savingState.setValue(DrawingSavingState.SUCCESS)
                },
                {
                    // Log only when a logging tree is planted
                    if (Timber.treeCount() > 0) {
                        Timber.e(it, "Error occurred during a drawing saving")
                    }
                    // ERROR is set whether or not the failure was logged.
                    savingState.setValue(DrawingSavingState.ERROR)
                }
            )
            .track()
    }
}
