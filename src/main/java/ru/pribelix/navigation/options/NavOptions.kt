/*
 * Pairs a back-stack option with animations and offers ready-made presets.
 */
package ru.pribelix.navigation.options

import ru.pribelix.R

class NavOptions(
    val backStackOption: NavBackStackOption,
    val animation: NavAnimations
) {

    companion object {

        /**
         * replace() and none() hand out these shared instances, so callers receive the same object
         * on every call. slideReplace() builds a new one each time.
         */
        private val replaceOptions: NavOptions =
            NavOptions(NavBackStackOption.REPLACE, NavAnimations.forwardTransition())
        private val noneOptions: NavOptions =
            NavOptions(NavBackStackOption.NONE, NavAnimations.noTransition())

        fun replace(): NavOptions = replaceOptions
        /**
         * Differs from replace() only in its pop-exit resource, translate_x_fade_out_350ms instead
         * of the 200ms one.
         */
        fun slideReplace(): NavOptions = NavOptions(
            NavBackStackOption.REPLACE,
            NavAnimations(
                enterAnim = R.anim.translate_x_fade_in_200ms,
                exitAnim = R.anim.fade_out_200ms,
                popEnterAnim = R.anim.fade_in_200ms,
                popExitAnim = R.anim.translate_x_fade_out_350ms,
            )
        )

        fun none(): NavOptions = noneOptions
    }

}
