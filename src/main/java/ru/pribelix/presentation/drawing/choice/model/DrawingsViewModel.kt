package ru.pribelix.presentation.drawing.choice.model

import androidx.lifecycle.p
import java.util.concurrent.TimeUnit
import l.a.a_2
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.analytics.AnalyticsProperties
import ru.pribelix.analytics.event.type.MarkerEvent
import ru.pribelix.analytics.event.type.OpaqueEvent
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
    private val analyticsEventAdapter: AnalyticsTracker,
    private val adapterCellBuilder: DrawingCellMapper,
    private val updateUserDrawingsUseCase: SaveDrawingUseCase
) : BaseViewModel() {

    val drawingCells = p<CellList<DrawingCell>>()

    /**
     * Counts completed drawings from the initial load only; later saves never change it.
     */
    private var drawingsCount = 0
    /**
     * Once set, it stays true for the life of this view model, so at most one drawing advances per
     * instance.
     */
    private var isProcessing = false

    val navigationEvents = SingleEventLiveData<DrawingViewState>()

    init {
        loadDrawings()
    }

    private fun loadDrawings() {
        val disposable = getDrawingsUseCase.getUserDrawings()
            .i { drawings ->
                drawingsCount = drawings.count { it.isLastStage() }
                // For example, 5 drawings with 3 at their last stage give 3.
                logProgressEvent(drawingsCount)
            }
            .r(adapterCellBuilder::buildDrawingCells)
            .applySingleSchedulers(schedulerProvider)
            .x({ drawingCells.l(CellList(it)) }, {
                // A load failure produces no new CellList and nothing is shown to the user.
                if (a_2.e() > 0) {
                    a_2.c(it, "Error occurred during drawings loading")
                }
            })
        track(disposable)
    }

    private fun logProgressEvent(count: Int) {
        analyticsEventAdapter.setUserProperty(AnalyticsProperties.instance.fullPicturesAmount(count))
    }

    private fun updateDrawingCells(drawingModel: DrawingModel) {
        // Only the cell with a matching drawing id is replaced. With no current list, the ?. chain
        // stops and nothing is published.
        drawingCells.e()?.cells?.map {
            if (it.drawingModel.drawing.id == drawingModel.drawing.id) it.copy(drawingModel = drawingModel) else it
        }?.let {
            drawingCells.l(CellList(it))
        }
    }

    private fun saveDrawingUpdate(drawingModel: DrawingModel) {
        val disposable = updateUserDrawingsUseCase.execute(drawingModel)
            .f(2500, TimeUnit.MILLISECONDS)
            .applyCompletableSchedulers(schedulerProvider)
            .r (
                {
                    // Reaching the last stage gives Liked, OpaqueEvent and a progress update;
                    // anything else gives Disliked and MarkerEvent.
                    navigationEvents.l(
                        if (drawingModel.isLastStage()) {
                            analyticsEventAdapter.sendPushEvent(OpaqueEvent())
                            // drawingsCount itself is not incremented; 3 completed at load reports
                            // 4.
                            logProgressEvent(drawingsCount + 1)
                            DrawingViewState.Liked(drawingModel)
                        } else {
                            analyticsEventAdapter.sendPushEvent(MarkerEvent())
                            DrawingViewState.Disliked(drawingModel)
                        }
                    )
                },
                {
                    // A save failure emits no navigation event, and the cell keeps its advanced
                    // stage.
                    if (a_2.e() > 0) {
                        a_2.c(it, "Error occurred during a drawing updating")
                    }
                }
            )
        track(disposable)
    }

    fun onDrawingClicked(drawingModel: DrawingModel) {
        if (isProcessing) return

        if (drawingModel.isLastStage()) {
            navigationEvents.l(DrawingViewState.AlreadyProcessed)
            return
        }

        analyticsEventAdapter.trackEvent(AnalyticsEvents.instance.thanksDrawingSelected(drawingModel.drawing.id))

        // For example, stage 2 becomes 3. The cell shows it before the save finishes.
        val newDrawingModel = drawingModel.copy(currentStage = drawingModel.currentStage + 1)
        if (newDrawingModel.isLastStage()) {
            analyticsEventAdapter.trackEvent(AnalyticsEvents.instance.thanksGotWholeDrawing(drawingModel.drawing.id))
        }
        updateDrawingCells(newDrawingModel)
        saveDrawingUpdate(newDrawingModel)
        isProcessing = true
    }
}
