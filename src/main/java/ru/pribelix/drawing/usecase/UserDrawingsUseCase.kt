/*
 * Builds the user's drawing list by taking the first drawings snapshot from UserDataGateway and
 * merging it with every catalogue drawing not yet in it. Those missing drawings are added at stage
 * 0, and the whole list is ordered by stage.
 */
package ru.pribelix.drawing.usecase

import androidx.collection.ArraySet
import io.reactivex.Single
import io.reactivex.functions.Function
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.drawing.model.Drawing
import ru.pribelix.drawing.model.DrawingModel

class UserDrawingsUseCase(
    private val userDataGateway: UserDataGateway
) {

    /**
     * firstOrError takes only the first emission and fails if the source ends without emitting
     * anything.
     */
    fun getUserDrawings(): Single<List<DrawingModel>> {
        return userDataGateway
            .observeDrawings()
            .firstOrError()
            .map(DrawingsMerger.instance)
    }

    /**
     * Holds no state, so one shared instance serves every call.
     */
    private class DrawingsMerger : Function<List<DrawingModel>, List<DrawingModel>> {

        override fun apply(userDrawingModels: List<DrawingModel>) = merge(userDrawingModels)

        // Adds the drawings the user has not started yet at stage 0 and sorts by stage, highest first
        private fun merge(userDrawingModels: List<DrawingModel>): List<DrawingModel> {
            val userDrawings = ArraySet<Drawing>(userDrawingModels.size)
            for (drawingModel in userDrawingModels) {
                userDrawings.add(drawingModel.drawing)
            }

            val unstartedDrawings: MutableList<DrawingModel> = ArrayList()
            for (drawing in Drawing.values()) {
                if (!userDrawings.contains(drawing)) {
                    unstartedDrawings.add(DrawingModel(drawing, 0))
                }
            }
            // The sort is stable, so on equal stages the user's models stay first and unstarted
            // ones follow in declaration order. For example, a user list of D2 at stage 3 and D4
            // at stage 0 gives D2(3), D4(0), D1(0), D3(0), D5(0).
            return (userDrawingModels + unstartedDrawings)
                .sortedWith(StageComparator())
        }

        private class StageComparator : Comparator<DrawingModel> {

            override fun compare(firstModel: DrawingModel, secondModel: DrawingModel): Int {
                // The arguments are swapped so that higher stages sort first.
                return compareValues(secondModel.currentStage, firstModel.currentStage)
            }
        }

        companion object {
            val instance = DrawingsMerger()
        }
    }
}
