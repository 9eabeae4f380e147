/*
 * Fixed catalogue of five drawings, each with a numeric id, a name string resource, an ordered
 * list of drawable ids for its stages and its author's string resources. DrawingModel pairs one
 * constant with a progress stage and uses that stage as an index into stageRes.
 * UserDrawingsUseCase walks values() to add drawings the user has not started. fromNumber turns a
 * stored or passed number back into its constant.
 */
package ru.pribelix.drawing.model

import ru.pribelix.R

/**
 * The number field is the id that fromNumber matches on. A stage number is an index into stageRes,
 * so stage 0 is the first image and the list size is the stage count.
 */
enum class Drawing(
    val number: Int,
    val nameRes: Int,
    val stageRes: List<Int>,
    val author: AuthorInfo
) {
    /**
     * Every entry lists six stages (0 to 5), so DrawingModel.stageCount is 6 and the last stage is
     * 5. Declaration order here is the order unstarted drawings take in UserDrawingsUseCase when
     * their stages tie.
     */
    DRAWING_1(
        1,
        R.string.drawing_1_name,
        listOf(
            R.drawable.img_drawing_1_stage_0,
            R.drawable.img_drawing_1_stage_1,
            R.drawable.img_drawing_1_stage_2,
            R.drawable.img_drawing_1_stage_3,
            R.drawable.img_drawing_1_stage_4,
            R.drawable.img_drawing_1_stage_5
        ),
        AuthorInfo(
            R.string.drawing_1_author_name,
            R.string.drawing_1_author_age,
            R.string.drawing_1_author_location,
            R.string.drawing_1_author_info
        )
    ),
    DRAWING_2(
        2,
        R.string.drawing_2_name,
        listOf(
            R.drawable.img_drawing_2_stage_0,
            R.drawable.img_drawing_2_stage_1,
            R.drawable.img_drawing_2_stage_2,
            R.drawable.img_drawing_2_stage_3,
            R.drawable.img_drawing_2_stage_4,
            R.drawable.img_drawing_2_stage_5
        ),
        AuthorInfo(
            R.string.drawing_2_author_name,
            R.string.drawing_2_author_age,
            R.string.drawing_2_author_location,
            R.string.drawing_2_author_info
        )
    ),
    DRAWING_3(
        3,
        R.string.drawing_3_name,
        listOf(
            R.drawable.img_drawing_3_stage_0,
            R.drawable.img_drawing_3_stage_1,
            R.drawable.img_drawing_3_stage_2,
            R.drawable.img_drawing_3_stage_3,
            R.drawable.img_drawing_3_stage_4,
            R.drawable.img_drawing_3_stage_5
        ),
        AuthorInfo(
            R.string.drawing_3_author_name,
            R.string.drawing_3_author_age,
            R.string.drawing_3_author_location,
            R.string.drawing_3_author_info
        )
    ),
    DRAWING_4(
        4,
        R.string.drawing_4_name,
        listOf(
            R.drawable.img_drawing_4_stage_0,
            R.drawable.img_drawing_4_stage_1,
            R.drawable.img_drawing_4_stage_2,
            R.drawable.img_drawing_4_stage_3,
            R.drawable.img_drawing_4_stage_4,
            R.drawable.img_drawing_4_stage_5
        ),
        AuthorInfo(
            R.string.drawing_4_author_name,
            R.string.drawing_4_author_age,
            R.string.drawing_4_author_location,
            R.string.drawing_4_author_info
        )
    ),
    DRAWING_5(
        5,
        R.string.drawing_5_name,
        listOf(
            R.drawable.img_drawing_5_stage_0,
            R.drawable.img_drawing_5_stage_1,
            R.drawable.img_drawing_5_stage_2,
            R.drawable.img_drawing_5_stage_3,
            R.drawable.img_drawing_5_stage_4,
            R.drawable.img_drawing_5_stage_5
        ),
        AuthorInfo(
            R.string.drawing_5_author_name,
            R.string.drawing_5_author_age,
            R.string.drawing_5_author_location,
            R.string.drawing_5_author_info
        )
    );

    companion object {
        /**
         * Compares the argument with each constant's number, so those ids must stay unique. For
         * example, fromNumber(3) gives DRAWING_3, while 0 or 6 throws IllegalArgumentException. A
         * new constant needs its own branch here.
         */
        fun fromNumber(number: Int): Drawing {
            return when (number) {
                DRAWING_1.number -> DRAWING_1
                DRAWING_2.number -> DRAWING_2
                DRAWING_3.number -> DRAWING_3
                DRAWING_4.number -> DRAWING_4
                DRAWING_5.number -> DRAWING_5
                else -> throw IllegalArgumentException("Incorrect drawing number: $number")
            }
        }
    }
}
