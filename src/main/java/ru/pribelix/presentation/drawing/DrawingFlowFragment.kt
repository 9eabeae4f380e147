/*
 * Hosts a three-step drawing flow in a child container: the start screen, then the rules, then the
 * drawing choice. showNextStep checks which fragment is in the container and replaces it with the
 * next step. Because the choice step is the last one, calling showNextStep while it is shown
 * throws. Profile and home navigation leave the flow through the activity with a sliding replace.
 */
package ru.pribelix.presentation.drawing

import android.os.Bundle
import android.view.View
import ru.pribelix.R
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.f.b.visibility.navigateTo
import ru.pribelix.presentation.drawing.choice.DrawingChoiceFragment
import ru.pribelix.drawing.rules.DrawingRulesFragment
import ru.pribelix.drawing.start.ui.DrawingStartFragment

class DrawingFlowFragment : BaseFragment(), DrawingFlowNavigator {

    override val layoutResId = R.layout.fragment_drawing_flow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The start step is added only on first creation; after restoration the child fragment
        // manager already holds the current step.
        savedInstanceState ?: childFragmentManager.beginTransaction().add(R.id.drawingFragmentContainer, DrawingStartFragment()).commit()
    }

    override fun showNextStep() {
        when (childFragmentManager.findFragmentById(R.id.drawingFragmentContainer)) {
            is DrawingStartFragment -> {
                replaceCurrentStep(DrawingRulesFragment())
            }
            is DrawingRulesFragment -> {
                replaceCurrentStep(DrawingChoiceFragment())
            }
            else -> throw IllegalStateException("Incorrect drawing flow state")
        }
    }

    /**
     * Next steps must be BaseAnimatedFragment subclasses, so they stay visible if this flow
     * fragment is removed during a transition.
     */
    private fun replaceCurrentStep(nextStep: BaseAnimatedFragment) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.translate_x_fade_in_200ms,
                R.anim.fade_out_200ms
            )
            .replace(R.id.drawingFragmentContainer, nextStep)
            .commit()
    }

    override fun openProfileSection() {
        activity?.navigateTo(
            Destinations.profileSectionDestination(),
            NavOptions.slideReplace()
        )
    }

    override fun openHomeSection() {
        activity?.navigateTo(
            Destinations.homeSectionDestination(),
            NavOptions.slideReplace()
        )
    }
}
