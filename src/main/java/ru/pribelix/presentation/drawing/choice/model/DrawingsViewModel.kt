/*
 * Loads the user's drawings into cell lists and moves a clicked drawing forward by one stage. A
 * click updates the cell at once and then saves the new stage. A successful save becomes a
 * navigation event and an analytics push, while a failed save rolls the cell back. Subscriptions
 * are tracked by the base view model. LiveData is updated with setValue, so results must arrive on
 * the main thread.
 */
package ru.pribelix.presentation.drawing.choice.model

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit
import timber.log.Timber
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.analytics.AnalyticsProperties
import ru.pribelix.analytics.event.type.PartOfPictureIsPaintedEvent
import ru.pribelix.analytics.event.type.AllPictureIsPaintedEvent
import ru.pribelix.rx.applyCompletableSchedulers
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.usecase.SaveDrawingUseCase
import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.drawing.usecase.UserDrawingsUseCase
import ru.pribelix.ui.common.adapter.cell.CellList
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.presentation.base.BaseViewModel
import ru.pribelix.presentation.drawing.cell.DrawingCell
import ru.pribelix.presentation.drawing.choice.list.mapper.DrawingCellMapper

class DrawingsViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getDrawingsUseCase: UserDrawingsUseCase,
    private val analyticsTracker: AnalyticsTracker,
    private val adapterCellBuilder: DrawingCellMapper,
    private val updateUserDrawingsUseCase: SaveDrawingUseCase
) : BaseViewModel() {

    /**
     * Replaced with a new CellList on every change rather than mutated; updateDrawingCells reads
     * its current cells back from here.
     */
    val drawingCells = MutableLiveData<CellList<DrawingCell>>()

    /**
     * Number of drawings at their last stage when loaded; this feeds the full-pictures user
     * property.
     */
    private var completedDrawingsCount = 0
    /**
     * Set on a click and kept after a successful save, so at most one drawing advances per
     * instance; a failed save clears it.
     */
    private var isProcessing = false

    /**
     * Emits AlreadyProcessed for finished drawings, and Completed or StageAdvanced after a save.
     */
    val navigationEvents = SingleEventLiveData<DrawingViewState>()

    init {
        // Loading starts on construction, so the drawings are requested once per view model
        // instance.
        loadDrawings()
    }

    private fun loadDrawings() {
        val disposable = getDrawingsUseCase.getUserDrawings()
            .doOnSuccess { drawings ->
                completedDrawingsCount = drawings.count { it.isLastStage }
                // The count and the user property are set before mapping to cells; for example, 5
                // drawings with 2 at their last stage report 2.
                setProgressProperty(completedDrawingsCount)
            }
            .map(adapterCellBuilder::mapModels)
            .applySingleSchedulers(schedulerProvider)
            .subscribe({ drawingCells.setValue(CellList(it)) }, {
                // Logs only when a Timber tree is planted; after a load failure, drawingCells
                // stays unset.
                if (Timber.treeCount() > 0) {
                    Timber.e(it, "Error occurred during drawings loading")
                }
            })
        disposable.track()
    }

    private fun setProgressProperty(count: Int) {
        analyticsTracker.setUserProperty(AnalyticsProperties.fullPicturesAmount(count))
    }

    private fun updateDrawingCells(drawingModel: DrawingModel) {
        // Does nothing before the first load. Otherwise it replaces only the cell whose drawing
        // number matches; for example, clicking drawing 3 copies cell 3 and keeps the rest.
        drawingCells.value?.cells?.map {
            if (it.drawingModel.drawing.number == drawingModel.drawing.number) it.copy(drawingModel = drawingModel) else it
        }?.let {
            drawingCells.setValue(CellList(it))
        }
    }

    private fun saveDrawingUpdate(drawingModel: DrawingModel) {
        // Success is reported 2500 ms after the save completes.
        val disposable = updateUserDrawingsUseCase.saveDrawing(drawingModel)
            .delay(2500, TimeUnit.MILLISECONDS)
            .applyCompletableSchedulers(schedulerProvider)
            .subscribe (
                {
                    // Reaching the last stage gives Completed, AllPictureIsPaintedEvent and a progress update;
                    // anything else gives StageAdvanced and PartOfPictureIsPaintedEvent.
                    navigationEvents.setValue(
                        if (drawingModel.isLastStage) {
                            analyticsTracker.sendPushEvent(AllPictureIsPaintedEvent())
                            // completedDrawingsCount itself is not incremented; 3 completed at load reports
                            // 4.
                            setProgressProperty(completedDrawingsCount + 1)
                            DrawingViewState.Completed(drawingModel)
                        } else {
                            analyticsTracker.sendPushEvent(PartOfPictureIsPaintedEvent())
                            DrawingViewState.StageAdvanced(drawingModel)
                        }
                    )
                },
                {
                    // A save failure emits no navigation event; the cell goes back to its saved
                    // stage and the drawing can be clicked again.
                    updateDrawingCells(drawingModel.copy(currentStage = drawingModel.currentStage - 1))
                    isProcessing = false
                    if (Timber.treeCount() > 0) {
                        Timber.e(it, "Error occurred during a drawing updating")
                    }
                }
            )
        disposable.track()
    }

    fun onDrawingClicked(drawingModel: DrawingModel) {
        // This also suppresses AlreadyProcessed events while the flag is set.
        if (isProcessing) return

        // A drawing already at its last stage is not saved again; the screen is only told that it
        // is finished.
        if (drawingModel.isLastStage) {
            navigationEvents.setValue(DrawingViewState.AlreadyProcessed)
            return
        }

        analyticsTracker.trackEvent(AnalyticsEvents.thanksDrawingSelected(drawingModel.drawing.number))

        // Advances one stage, for example from 2 to 3; whether 3 is the last stage decides the
        // extra whole-drawing event.
        val newDrawingModel = drawingModel.copy(currentStage = drawingModel.currentStage + 1)
        if (newDrawingModel.isLastStage) {
            analyticsTracker.trackEvent(AnalyticsEvents.thanksGotWholeDrawing(drawingModel.drawing.number))
        }
        // The cell shows the new stage before the save finishes, which is why a failure has to
        // step it back.
        updateDrawingCells(newDrawingModel)
        saveDrawingUpdate(newDrawingModel)
        isProcessing = true
    }
}
