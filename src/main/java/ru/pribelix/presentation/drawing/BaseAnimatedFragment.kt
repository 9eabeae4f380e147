/*
 * Gives a child fragment an exit animation that keeps it fully opaque for a configured duration
 * while its parent fragment is being removed.
 */
package ru.pribelix.presentation.drawing

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import ru.pribelix.R
import ru.pribelix.ui.base.BaseFragment

abstract class BaseAnimatedFragment : BaseFragment() {

    /**
     * Alpha starts and ends at 1, so the fragment stays on screen without fading; one instance is
     * reused for each exit.
     */
    private val fadeAnimation = AlphaAnimation(1F, 1F)

    // Keeps this fragment visible while its parent fragment is being removed
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (!enter && parentFragment?.isRemoving == true) {
            fadeAnimation.duration = resources.getInteger(R.integer.fragment_animation_duration_350ms).toLong()
            return fadeAnimation
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }
}
