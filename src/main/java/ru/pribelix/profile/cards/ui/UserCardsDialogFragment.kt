/*
 * Dialog that lists the user's saved cards and lets each one be deleted. onCreate gets
 * SavedCardsViewModel through ViewModelProviders with a factory from the app component.
 * onViewCreated installs a SavedCardsAdapter whose delete taps go to deleteCard, and
 * onActivityCreated then subscribes renderState to the cards LiveData. Because onViewCreated runs
 * first, the adapter is in place before renderState first looks it up.
 */
package ru.pribelix.profile.cards.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.ui.base.BaseDialogFragment
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.profile.cards.ui.adapter.SavedCardsAdapter
import ru.pribelix.cards.presentation.SavedCardsViewModel

class UserCardsDialogFragment : BaseDialogFragment() {

    private val layoutId: Int = R.layout.fragment_dialog_profile_user_cards

    private lateinit var userCardsDialogViewModel: SavedCardsViewModel

    override val layoutResId: Int get() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lambda runs only when this fragment's store has no SavedCardsViewModel yet,
        // so a recreated fragment reuses the existing instance and its loaded list.
        userCardsDialogViewModel = ViewModelProviders
            .of(this, ViewModelFactory { getAppComponent().getCardsComponent().savedCardsViewModel() })
            .get(SavedCardsViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not get duplicate observers.
        userCardsDialogViewModel.cards.observe(viewLifecycleOwner, Observer(::renderState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = SavedCardsAdapter { userCardsDialogViewModel.deleteCard(it) }
        val recycler = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun renderState(list: List<DataCell.ModelCell>) {
        // Nothing left to show once the last card is gone
        if (list.isEmpty()) {
            // An empty first emission also dismisses, so the dialog never stays open with zero
            // cards.
            dismiss()
        } else {
            val recycler = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            // With the safe cast, a list is quietly skipped if the recycler holds no
            // SavedCardsAdapter.
            val adapter = recycler.adapter as? SavedCardsAdapter
            adapter?.setCells(list)
        }
    }
}
