package ru.pribelix.presentation.drawing.choice.model

import ru.pribelix.drawing.model.DrawingModel

/**
 * Completed and StageAdvanced are emitted only after a successful save.
 */
sealed class DrawingViewState {

    object AlreadyProcessed : DrawingViewState()
    class Completed(val drawingModel: DrawingModel) : DrawingViewState()
    class StageAdvanced(drawingModel: DrawingModel) : DrawingViewState()
}
