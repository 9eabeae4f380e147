/*
 * Shows the profile screen as a single RecyclerView whose cells come from a
 * ProfileOverviewViewModel. The view model is fetched in onCreate, the adapter and divider
 * decoration are attached in onViewCreated, and the cells LiveData is observed in
 * onActivityCreated, which by then has both the view model and the adapter to push lists into.
 * Clicks on cells are routed back here and open dialogs in the child fragment manager, each under
 * its own tag.
 */
package ru.pribelix.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pribelix.R
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.b.markers.ProfileScreenEvent
import ru.pribelix.c.a.b.source.DrawingDialogSource
import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.ui.dialogs.DialogManager
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.presentation.drawing.dialog.DrawingCompleteDialogFragment
import ru.pribelix.profile.cards.ui.UserCardsDialogFragment
import ru.pribelix.profile.cells.ProfileAdapter
import ru.pribelix.profile.history.decoration.HistoryDividerDecoration
import ru.pribelix.presentation.profile.overview.viewmodel.ProfileOverviewViewModel
import ru.pribelix.presentation.profile.username.view.UserNameEditingFragment

class ProfileFragment : BaseFragment() {

    private lateinit var profileViewModel: ProfileOverviewViewModel

    override val layoutResId = R.layout.fragment_profile

    /**
     * Looks the adapter up again on every update; the safe cast turns the call into a no-op if the
     * RecyclerView holds anything other than a ProfileAdapter.
     */
    private fun submitCells(items: List<AdapterCell>) {
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as? ProfileAdapter)?.setItems(items)
    }

    private fun showDrawingDialog(model: DrawingModel) =
        DialogManager.showDialog(childFragmentManager, "drawing_dialog") {
            // The dialog is built lazily inside the lambda and tagged as opened from the profile.
            DrawingCompleteDialogFragment.newInstance(model, DrawingDialogSource.PROFILE)
        }

    private fun showCardsDialog() = DialogManager.showDialog(childFragmentManager, "user_cards") {
        UserCardsDialogFragment()
    }

    private fun showNameDialog() = DialogManager.showDialog(childFragmentManager, "user_name") {
        UserNameEditingFragment()
    }

    private fun trackScreenOpen() {
        getAnalyticsTracker().sendPushEvent(ProfileScreenEvent())
        getAnalyticsTracker().trackEvent(AnalyticsEvents.profileScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a first creation rather than a restore after recreation, so the
        // screen-open events are sent once and not again on, for example, rotation.
        if (savedInstanceState == null) {
            trackScreenOpen()
        }

        val profileAdapter = ProfileAdapter(
            onUserNameClickListener = { showNameDialog() },
            onDrawingClickListener = { drawingCell -> showDrawingDialog(drawingCell.drawingModel) },
            onCardsButtonClickListener = { showCardsDialog() },
        )

        view.findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = profileAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter doubles as the DividerPredicate, so the decoration asks it per position
            // whether to draw a divider.
            addItemDecoration(HistoryDividerDecoration(requireContext(), profileAdapter))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed, which matters
        // because submitCells calls requireView.
        profileViewModel.cells.observe(viewLifecycleOwner, Observer { adapterCells -> submitCells(adapterCells) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lambda pulls the instance from the profile component, and ViewModelProviders
        // scopes it to this fragment so it survives configuration changes.
        profileViewModel =
            ViewModelProviders.of(this, ViewModelFactory { getAppComponent().getProfileComponent().overviewViewModel })
                .get(ProfileOverviewViewModel::class.java)
    }
}
