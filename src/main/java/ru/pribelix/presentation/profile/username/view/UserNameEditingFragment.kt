/*
 * A dialog that lets the user edit their display name, backed by UserNameEditingViewModel. The
 * view model is obtained in onCreate, click handlers and keyboard focus are set in onViewCreated,
 * and the LiveData observers are attached in onActivityCreated. This relies on the fragment
 * lifecycle calling these in that order. A successful save sends an analytics event and then
 * closes the dialog.
 */
package ru.pribelix.presentation.profile.username.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.ui.base.BaseDialogFragment
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.f.b.visibility.focusAndShowKeyboard
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.presentation.common.widget.TextInputStateEditText
import ru.pribelix.presentation.profile.username.viewmodel.UserNameEditingViewModel

class UserNameEditingFragment : BaseDialogFragment() {
    override val layoutResId: Int = R.layout.fragment_dialog_profile_user_name_editing

    /**
     * Assigned in onCreate; it must run before onActivityCreated and before the save button is clicked, or access
     * throws.
     */
    private lateinit var userNameEditingViewModel: UserNameEditingViewModel

    private fun onNameSavedSuccess() {
        getAnalyticsTracker().trackEvent(
            AnalyticsEvents.nameAdded()
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireView().findViewById<TextView>(ViewIds.cancelButton)
            .setOnClickListener { dismiss() }
        // The field's input state is read at click time, so the value saved is whatever is in the
        // field when save is tapped.
        requireView().findViewById<TextView>(ViewIds.saveButton)
            .setOnClickListener { userNameEditingViewModel.saveUserName(requireView().findViewById<TextInputStateEditText>(ViewIds.userNameView).inputState) }

        requireView().findViewById<TextInputStateEditText>(ViewIds.userNameView).focusAndShowKeyboard()
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Observers are tied to viewLifecycleOwner, so they stop with the dialog's view. Each name
        // received replaces the field text and puts the cursor after its last character; a
        // five-letter name gives selection 5.
        userNameEditingViewModel.userName.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextInputStateEditText>(ViewIds.userNameView).setText(it)
            requireView().findViewById<TextInputStateEditText>(ViewIds.userNameView).setSelection(it.length)
        })
        // The analytics event is sent before dismiss, while the fragment is still attached.
        userNameEditingViewModel.savedEvent.observe(viewLifecycleOwner, Observer {
            onNameSavedSuccess()
            dismiss()
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The factory lambda runs only when no UserNameEditingViewModel is stored for this
        // fragment yet, so an existing instance is reused.
        userNameEditingViewModel = ViewModelProviders.of(this, ViewModelFactory {
            getAppComponent().getUserNameComponent().userNameViewModel
        }).get(UserNameEditingViewModel::class.java)
    }
}
