/*
 * Shows a scrollable list of drawings and sends user actions to DrawingsViewModel. The ViewModel
 * is created in onCreate, the list and close button are wired in onViewCreated, and LiveData
 * observers are attached in onActivityCreated, so the lateinit ViewModel field is set before
 * anything reads it. Cell lists go to the adapter, and navigation states go to handleDrawingState,
 * which picks a toast, the completion dialog or the profile section.
 */
package ru.pribelix.presentation.drawing.choice

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.source.DrawingDialogSource
import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.ui.dialogs.DialogManager
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.f.b.visibility.showToast
import ru.pribelix.presentation.common.widget.a.ScrollShadowController
import ru.pribelix.presentation.drawing.BaseAnimatedFragment
import ru.pribelix.presentation.drawing.DrawingFlowNavigator
import ru.pribelix.presentation.drawing.choice.model.DrawingViewState as DrawingState
import ru.pribelix.presentation.drawing.choice.model.DrawingsViewModel
import ru.pribelix.presentation.drawing.choice.list.DrawingCellAdapter
import ru.pribelix.presentation.drawing.dialog.DrawingCompleteDialogFragment

/**
 * Lists drawings, turns ViewModel navigation states into toasts or a dialog, and reports close or
 * profile navigation to the parent only when it is a DrawingFlowNavigator.
 */
class DrawingChoiceFragment : BaseAnimatedFragment(), DrawingCompleteDialogFragment.DrawingDialogListener {

    override val layoutResId = R.layout.fragment_drawing_choice

    private lateinit var drawingChoiceViewModel: DrawingsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The event is tracked only on a fresh creation; after a restore the bundle is non-null,
        // so a rotation does not count the screen twice.
        if (savedInstanceState == null) {
            getAnalyticsTracker().trackEvent(AnalyticsEvents.thanksDrawings())
        }

        // Each click passes the tapped cell's underlying model to the ViewModel. The field is
        // already set here because onCreate runs before onViewCreated.
        val adapter = DrawingCellAdapter {
            drawingChoiceViewModel.onDrawingClicked(it.drawingModel)
        }

        // item animation duration in milliseconds
        val animator = DefaultItemAnimator().apply { changeDuration = 2500 }

        // The layout root must be a ViewGroup, or this cast throws a ClassCastException.
        val parent = view as ViewGroup
        val shadowView = requireView().findViewById<View>(ViewIds.shadowView)
        val scrollShadowController = ScrollShadowController(parent, shadowView)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = animator
            // The shadow is recalculated on every scroll step, so it follows the list's current
            // scroll position.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollShadowController.updateShadow(recyclerView)
                }
            })
        }

        requireView().findViewById<AppCompatButton>(ViewIds.closeButton).setOnClickListener {
            closeParentWithResult()
        }
    }

    /**
     * The completion dialog calls this when it finishes, which leads to the same exit as the close
     * button.
     */
    override fun onDrawingCompleted() {
        closeParentWithResult()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // not added twice when the view is recreated.
        drawingChoiceViewModel.drawingCells.observe(
            viewLifecycleOwner,
            Observer {
                // If the RecyclerView has some other adapter, the safe cast gives null and the new
                // cells are dropped.
                val adapter = requireView()
                    .findViewById<RecyclerView>(ViewIds.recyclerView)
                    .adapter
                (adapter as? DrawingCellAdapter)?.setItems(it.cells)
            }
        )

        drawingChoiceViewModel.navigationEvents.observe(
            viewLifecycleOwner,
            Observer(this::handleDrawingState)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lambda runs only when no DrawingsViewModel is stored for this fragment yet,
        // so the same instance is reused across configuration changes.
        drawingChoiceViewModel = ViewModelProviders.of(this, ViewModelFactory {
            getAppComponent().getDrawingsComponent().getDrawingsViewModel()
        }).get(DrawingsViewModel::class.java)
    }

    /**
     * Completed leads on to the dialog, whose completion closes the screen through onDrawingCompleted.
     * StageAdvanced opens the profile section instead. Toasts are skipped when detached.
     */
    private fun handleDrawingState(drawingState: DrawingState) {
        when (drawingState) {
            is DrawingState.AlreadyProcessed -> {
                context?.showToast(R.string.drawing_choice_screen_drawing_completed)
            }
            is DrawingState.Completed -> {
                showDrawingDialog(drawingState.drawingModel)
            }
            is DrawingState.StageAdvanced -> {
                context?.showToast(R.string.drawing_choice_screen_drawing_updated)
                openProfileSection()
            }
        }
    }

    /**
     * No result is passed back. Closing means asking the parent to open the home section.
     */
    private fun closeParentWithResult() {
        (parentFragment as? DrawingFlowNavigator)?.openHomeSection()
    }

    private fun openProfileSection() {
        (parentFragment as? DrawingFlowNavigator)?.openProfileSection()
    }

    private fun showDrawingDialog(drawingModel: DrawingModel) {
        // The dialog is added to this fragment's childFragmentManager under DRAWING_DIALOG_TAG and
        // is told it was opened from the drawing choice screen.
        DialogManager.showDialog(childFragmentManager, DRAWING_DIALOG_TAG) {
            DrawingCompleteDialogFragment
                .newInstance(drawingModel, DrawingDialogSource.DRAWING_CHOICE)
        }
    }

    companion object {
        private const val DRAWING_DIALOG_TAG = "drawing_dialog"
    }
}
