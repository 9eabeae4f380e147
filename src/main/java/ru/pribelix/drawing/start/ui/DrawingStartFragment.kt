/*
 * Shows the first step of the drawing flow. onCreate gets the view model from the app component's
 * drawing start component. onViewCreated logs the first-step event once and wires both buttons to
 * the parent navigator. onActivityCreated then observes the incomplete-drawings flag and toggles
 * the start texts and button. onCreate must therefore run before onActivityCreated reads the
 * lateinit view model.
 */
package ru.pribelix.drawing.start.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import ru.pribelix.R
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.presentation.drawing.BaseAnimatedFragment
import ru.pribelix.presentation.drawing.DrawingFlowNavigator
import ru.pribelix.drawing.start.viewmodel.DrawingStartViewModel

class DrawingStartFragment : BaseAnimatedFragment() {

    override val layoutResId: Int
        get() = R.layout.fragment_drawing_start

    /**
     * Assigned in onCreate. Reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var drawingStartViewModel: DrawingStartViewModel

    private val drawingFlowNavigator: DrawingFlowNavigator?
        get() = parentFragment as? DrawingFlowNavigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged only on first creation, so recreation after a configuration change does not count
        // the step again.
        if (savedInstanceState == null) {
            val event = AnalyticsEvents.thanksFirstStep()
            getAnalyticsTracker().trackEvent(event)
        }

        view.findViewById<AppCompatButton>(R.id.startDrawingButton)
            .setOnClickListener { drawingFlowNavigator?.showNextStep() }
        view.findViewById<AppCompatButton>(R.id.shutdownButton)
            .setOnClickListener { drawingFlowNavigator?.openHomeSection() }
    }

    // The start texts and button are shown only while the user has incomplete drawings.
    private fun handleUserHasIncompleteDrawings(visible: Boolean) {
        // requireView throws when there is no view. The observer calling this is bound to
        // viewLifecycleOwner, so it runs only while the view exists.
        requireView().findViewById<TextView>(R.id.startTextView1).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.startTextView2).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatButton>(R.id.startDrawingButton).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to the view lifecycle, so the observer is removed with the old view. LiveData
        // sends its last value to the new view, which restores the visibility after recreation.
        drawingStartViewModel.hasIncompleteDrawings.observe(viewLifecycleOwner,
            Observer { handleUserHasIncompleteDrawings(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders keeps the instance for this fragment's scope. The check in the view
        // model's init therefore runs once per scope, not once per rotation.
        drawingStartViewModel =
                ViewModelProviders.of(
                    this,
                    ViewModelFactory { getAppComponent().getDrawingStartComponent().drawingStartViewModel })
                    .get(DrawingStartViewModel::class.java)
    }
}
