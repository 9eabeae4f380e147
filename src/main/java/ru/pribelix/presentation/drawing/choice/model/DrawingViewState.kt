package ru.pribelix.presentation.drawing.choice.model

import ru.pribelix.drawing.model.DrawingModel

/**
 * Liked and Disliked are emitted only after a successful save.
 */
sealed class DrawingViewState {

    object AlreadyProcessed : DrawingViewState()
    class Liked(val drawingModel: DrawingModel) : DrawingViewState()
    class Disliked(drawingModel: DrawingModel) : DrawingViewState()
}
