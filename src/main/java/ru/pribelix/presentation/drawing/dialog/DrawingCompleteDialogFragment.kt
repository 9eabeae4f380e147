/*
 * Shows a drawing in a dialog and picks one of two layouts, depending on whether the passed
 * DrawingModel is at its last stage. At the last stage it adds a sharing child fragment, the
 * author info and a save button. Saving goes through the write-storage permission check and then
 * DrawingViewModel.saveDrawing, and the result from savingState becomes a toast. Before that stage
 * it shows a fixed description and hides the save button. onCreate must set up the view model
 * before the view callbacks reach it. On dismissal it notifies a parent fragment that implements
 * DrawingDialogListener.
 */
package ru.pribelix.presentation.drawing.dialog

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.squareup.picasso.Picasso
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.source.DrawingDialogSource
import ru.pribelix.c.a.b.source.ShareSource
import ru.pribelix.drawing.model.Drawing
import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.ui.base.BaseDialogFragment
import ru.pribelix.ui.dialogs.InfoDialogFragment
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.f.b.visibility.hasPermission
import ru.pribelix.f.b.visibility.openAppSettings
import ru.pribelix.f.b.visibility.showPermissionRationale
import ru.pribelix.f.b.visibility.showToast
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.presentation.drawing.viewmodel.DrawingSavingState
import ru.pribelix.presentation.drawing.viewmodel.DrawingViewModel
import ru.pribelix.sharing.ui.SharingFragment

class DrawingCompleteDialogFragment : BaseDialogFragment(), InfoDialogFragment.InfoDialogListener {

    override val layoutResId: Int = R.layout.fragment_dialog_drawing

    /**
     * Read from the arguments on every access, not cached; a fragment whose arguments lack this
     * key throws IllegalArgumentException here.
     */
    private val drawingModel: DrawingModel
        get() = arguments?.getParcelable<DrawingModel>(KEY_DRAWING_MODEL)
            ?: throw IllegalArgumentException("There is no argument with key: $KEY_DRAWING_MODEL")

    /**
     * Assigned in onCreate, which runs before onViewCreated and onActivityCreated.
     */
    private lateinit var drawingViewModel: DrawingViewModel

    // region lifecycle
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only the complete state offers saving, so results are observed only then;
        // viewLifecycleOwner ties the observation to the dialog's view.
        if (drawingModel.isLastStage) {
            drawingViewModel.savingState.observe(viewLifecycleOwner, Observer(::handleDrawingSavingState))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first time when view is created
        val isFirstCreation = savedInstanceState == null
        // After recreation savedInstanceState is non-null, so the open event is not tracked twice
        // and the sharing fragment, which the child fragment manager restores, is not added again.
        if (isFirstCreation) {
            trackScreenOpened()
        }

        val model = drawingModel
        if (model.isLastStage) {
            showCompleteState(isFirstCreation, model.drawing)
        } else {
            showIncompleteState()
        }

        val namePattern = if (model.isLastStage) {
            R.string.drawing_complete_dialog_title
        } else {
            R.string.drawing_incomplete_dialog_title
        }
        requireView().findViewById<TextView>(ViewIds.titleView).apply {
            with(model.drawing.author) {
                // The author's name, age and location are string resource ids, resolved first and
                // then formatted into the chosen title pattern.
                text = getString(
                    namePattern,
                    getString(name),
                    getString(age),
                    getString(location)
                )
            }
        }
        Picasso.get().load(model.currentImage)
            .fit()
            .centerInside()
            .into(
                requireView()
                    .findViewById<ImageView>(ViewIds.drawingImageView)
            )
        // dismissAllowingStateLoss avoids an exception if the click arrives after the state has
        // been saved.
        requireView().findViewById<TextView>(ViewIds.dismissButton)
            .setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory only defers construction to the drawing component; ViewModelProviders calls
        // it once and keeps the instance across configuration changes.
        val factory = ViewModelFactory { getAppComponent().getDrawingComponent().drawingViewModel() }

        drawingViewModel = ViewModelProviders.of(this, factory).get(DrawingViewModel::class.java)
    }
    // endregion

    // region dialog lifecycle
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val parent = parentFragment

        // Runs on every dismissal in either state, but only a parent fragment that implements the
        // listener is told; a hosting activity is not.
        if (parent is DrawingDialogListener) {
            parent.onDrawingCompleted()
        }
    }
    // endregion

    // region permission
    private fun hasWritePermission() = requireContext().hasPermission(WRITE_EXTERNAL_STORAGE)

    private fun requestStoragePermission() {
        requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Ignores other request codes and an empty result, which the platform delivers when the
        // request is interrupted.
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.isEmpty()) {
            return
        }

        // Checks the current permission instead of reading grantResults. If access is still
        // denied, shouldShowRequestPermissionRationale returns false once the user has chosen not
        // to be asked again, so the second rationale sends them to app settings instead of asking
        // again.
        if (hasWritePermission()) {
            saveDrawingToDisk(drawingModel.drawing)
        } else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationale(
                requestCode = ACTION_REQUEST_PERMISSION,
                rationaleMessage = getString(R.string.drawing_complete_permission_rationale_message_1),
                positiveButton = getString(R.string.ok)
            )
        } else {
            showPermissionRationale(
                requestCode = ACTION_OPEN_SETTINGS,
                rationaleMessage = getString(R.string.drawing_complete_permission_rationale_message_2),
                positiveButton = getString(R.string.settings)
            )
        }
    }
    // endregion

    // region state
    private fun showCompleteState(isFirstCreation: Boolean, drawing: Drawing) {
        if (isFirstCreation) {
            // Without a KEY_SOURCE argument, the sharing fragment receives null instead of a
            // WholeDrawingShare source.
            val sharingFragment = SharingFragment.newInstance(
                arguments?.getParcelable<DrawingDialogSource>(KEY_SOURCE)
                    ?.let { ShareSource.WholeDrawingShare(it) }
            )
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(
                R.id.sharingFragmentContainer,
                sharingFragment
            )
            transaction.commit()
        }
        requireView().findViewById<TextView>(ViewIds.descriptionView)
            .apply {
                text = getString(drawing.author.info)
            }
        requireView().findViewById<TextView>(ViewIds.saveDrawingButton)
            .apply {
                visibility = View.VISIBLE
                // Saves at once when permission is already granted; otherwise the save resumes
                // from onRequestPermissionsResult.
                setOnClickListener {
                    if (hasWritePermission()) {
                        saveDrawingToDisk(drawing)
                    } else {
                        requestStoragePermission()
                    }
                }
            }
    }

    /**
     * GONE makes the save button take no space, and no sharing fragment is added in this state.
     */
    private fun showIncompleteState() {
        requireView().findViewById<TextView>(ViewIds.descriptionView)
            .apply {
                text = getString(R.string.drawing_incomplete_description)
            }
        requireView().findViewById<TextView>(ViewIds.saveDrawingButton)
            .apply { visibility = View.GONE }
    }
    // endregion

    // region actions
    private fun handleDrawingSavingState(state: DrawingSavingState) {
        // Each of the two enum values maps to exactly one toast.
        when (state) {
            DrawingSavingState.SUCCESS -> requireContext().showToast(R.string.drawing_complete_image_saving_success)
            DrawingSavingState.ERROR -> requireContext().showToast(R.string.drawing_complete_image_saving_failure)
        }
    }

    private fun saveDrawingToDisk(drawing: Drawing) {
        // The event is tracked before the request, so it counts every attempt, including ones that
        // later fail.
        trackSaveEvent()

        drawingViewModel.saveDrawing(drawing)
    }
    // endregion

    // region track events
    private fun trackSaveEvent() =
        getAnalyticsTracker().trackEvent(AnalyticsEvents.saveWholeDrawing())

    private fun trackScreenOpened() {
        val source = arguments?.getParcelable<DrawingDialogSource>(KEY_SOURCE)

        // Only the PROFILE source produces an analytics event; any other source, or a missing one,
        // is ignored.
        when (source) {
            DrawingDialogSource.PROFILE -> getAnalyticsTracker()
                .trackEvent(AnalyticsEvents.wholeDrawingFromProfile())
            else -> {}
        }
    }
    // endregion

    // region interaction with parent
    interface DrawingDialogListener {
        /**
         * Called from onDismiss on a parent fragment that implements this interface.
         */
        fun onDrawingCompleted()
    }
    // endregion

    // region rationale
    override fun onNegativeClicked(which: Int) {
        // nothing to do
    }

    /**
     * which matches the requestCode passed to showPermissionRationale.
     */
    override fun onPositiveClicked(which: Int) {
        // ACTION_REQUEST_PERMISSION shows the system prompt again; after ACTION_OPEN_SETTINGS
        // nothing resumes, and the next tap on save checks the permission again.
        when (which) {
            ACTION_REQUEST_PERMISSION -> requestStoragePermission()
            ACTION_OPEN_SETTINGS -> requireContext().openAppSettings()
        }
    }
    // endregion

    companion object {

        private const val KEY_DRAWING_MODEL = "drawing_model"
        private const val KEY_SOURCE = "drawing_complete_screen_source"

        /**
         * Matched in onRequestPermissionsResult to recognise this fragment's own request.
         */
        private const val PERMISSION_REQUEST_CODE = 101

        /**
         * Passed as requestCode to showPermissionRationale and returned as which in
         * onPositiveClicked; the two values differ so that each rationale leads to its own action.
         */
        private const val ACTION_REQUEST_PERMISSION = 1
        private const val ACTION_OPEN_SETTINGS = 2

        /**
         * Supplies the arguments that the drawingModel getter requires and that the source lookups
         * read.
         */
        fun newInstance(drawingModel: DrawingModel, screenSource: DrawingDialogSource): DrawingCompleteDialogFragment {
            val fragment = DrawingCompleteDialogFragment()
            fragment.arguments = bundleOf(
                KEY_DRAWING_MODEL to drawingModel,
                KEY_SOURCE to screenSource
            )
            return fragment
        }
    }
}
