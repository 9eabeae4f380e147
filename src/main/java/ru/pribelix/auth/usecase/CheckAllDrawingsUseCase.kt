/*
 * Takes the first emitted list of drawings and maps it through a predicate that reports whether
 * any drawing work remains.
 */
package ru.pribelix.auth.usecase

import io.reactivex.Single
import io.reactivex.functions.Function
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.drawing.model.Drawing
import ru.pribelix.drawing.model.DrawingModel

class CheckAllDrawingsUseCase(
    private val gateway: UserDataGateway
) {

    /**
     * firstOrError uses only the current list and errors if the stream completes without emitting.
     */
    fun execute(): Single<Boolean> = gateway.observeDrawings().firstOrError().map(AllDrawingsPredicate)

    /**
     * True unless every kind of drawing is present and all drawings have reached their last stage.
     */
    object AllDrawingsPredicate : Function<List<DrawingModel>, Boolean> {

        override fun apply(drawingModels: List<DrawingModel>): Boolean = hasIncompleteDrawings(
            drawingModels
        )

        private fun hasIncompleteDrawings(drawingModels: List<DrawingModel>): Boolean {
            val drawings = HashSet<Drawing>()
            val distinctDrawings = ArrayList<DrawingModel>()
            for (item in drawingModels) {
                // HashSet.add returns false for a repeated drawing kind, so distinctDrawings keeps
                // one model per kind.
                if (drawings.add(item.drawing)) {
                    distinctDrawings.add(item)
                }
            }
            // With three Drawing values, models A, A, B and C all at their last stage give 3 >= 3
            // and the result is false. If one A is not at its last stage, the result is true. An
            // empty list gives true whenever Drawing has any values.
            return !(distinctDrawings.size >= Drawing.values().size && drawingModels.all { it.isLastStage })
        }
    }
}
