/*
 * Shows the shadow view once the scrolled view has content above its top and hides it again at the
 * top, fading each change over 200 ms within the container.
 */
package ru.pribelix.presentation.common.widget.a

import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.TransitionManager

class ScrollShadowController(
        private val container: ViewGroup,
        private val shadowView: View
) {
    private val transition = Fade().apply { setDuration(200L) }

    fun updateShadow(scrolledView: View) {
        val showShadow = scrolledView.canScrollVertically(-1)

        // Each transition starts only when visibility actually changes, so repeated scroll
        // callbacks with the same result do nothing.
        if (showShadow && shadowView.visibility != View.VISIBLE) {
            TransitionManager.beginDelayedTransition(container, transition)
            shadowView.visibility = View.VISIBLE
        }

        if (!showShadow && shadowView.visibility == View.VISIBLE) {
            TransitionManager.beginDelayedTransition(container, transition)
            shadowView.visibility = View.GONE
        }
    }
}
