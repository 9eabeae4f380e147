/*
 * Bundles four animation resource ids for enter, exit and their back-navigation counterparts.
 * forwardTransition fills them with the translate_x and fade resources, and noTransition sets
 * every id to zero.
 */
package ru.pribelix.navigation.options

import ru.pribelix.R

class NavAnimations(
    val enterAnim: Int,
    val exitAnim: Int,
    val popEnterAnim: Int,
    val popExitAnim: Int
) {

    companion object {

        fun forwardTransition() = NavAnimations(
            enterAnim = R.anim.translate_x_fade_in_200ms,
            exitAnim = R.anim.fade_out_200ms,
            popEnterAnim = R.anim.fade_in_200ms,
            popExitAnim = R.anim.translate_x_fade_out_200ms,
        )

        fun noTransition() = NavAnimations(
            enterAnim = 0, exitAnim = 0, popEnterAnim = 0, popExitAnim = 0
        )
    }
}
