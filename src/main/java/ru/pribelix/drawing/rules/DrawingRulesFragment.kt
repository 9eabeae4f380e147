/*
 * Shows the rules step of the drawing flow. On first creation it logs a rules analytics event and
 * embeds a sharing fragment for the rules share source in the sharing container. It then wires the
 * next-step and shutdown buttons to the parent fragment's navigator.
 */
package ru.pribelix.drawing.rules

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import ru.pribelix.R
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.source.ShareSource
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.presentation.drawing.BaseAnimatedFragment
import ru.pribelix.presentation.drawing.DrawingFlowNavigator
import ru.pribelix.sharing.ui.SharingFragment

class DrawingRulesFragment : BaseAnimatedFragment() {

    override val layoutResId: Int
        get() = R.layout.fragment_drawing_rules

    /**
     * Looked up again on every access. It is null when the parent is not a DrawingFlowNavigator,
     * so the button clicks then do nothing.
     */
    private val drawingFlowNavigator: DrawingFlowNavigator?
        get() = parentFragment as? DrawingFlowNavigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On restore the child fragment manager brings back the sharing fragment by itself.
        // Skipping this block then avoids replacing that fragment and logging the event twice.
        if (savedInstanceState == null) {
            val event = AnalyticsEvents.thanksRules()
            getAnalyticsTracker().trackEvent(event)

            val sharingFragment = SharingFragment.newInstance(ShareSource.RulesShare)
            childFragmentManager.beginTransaction()
                .replace(R.id.sharingFragmentContainer, sharingFragment)
                .commit()
        }

        view.findViewById<AppCompatButton>(R.id.drawingRulesButton)
            .setOnClickListener { drawingFlowNavigator?.showNextStep() }
        view.findViewById<AppCompatButton>(R.id.shutdownButton)
            .setOnClickListener { drawingFlowNavigator?.openHomeSection() }
    }
}
