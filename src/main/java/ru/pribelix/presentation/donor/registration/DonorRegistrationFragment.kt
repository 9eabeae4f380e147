/*
 * Shows a donor registration form and sends its contents to the registration view model. onCreate
 * takes the view model and the input processors from the registration component, so it must run
 * before onViewCreated, which attaches those processors to the fields. onViewCreated also ties
 * tap-to-pick dialogs to some fields and keeps both register buttons enabled only while all field
 * validation streams and the contraindications checkbox report true. Either button collects the
 * field states into RegistrationFormData and submits it. The view model's state, observed from
 * onActivityCreated, drives the loader, toasts and dialogs, while request codes 101 to 103 route
 * picker results back into the right field.
 */
package ru.pribelix.presentation.donor.registration

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.ArrayRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.redmadrobot.inputmask.MaskedTextChangedListener
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.ui.dialogs.DatePickerFragment
import ru.pribelix.ui.dialogs.ListDialogFragment
import ru.pribelix.f.b.target.Target
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.f.b.visibility.bindKeyboardButtonVisibility
import ru.pribelix.f.b.visibility.checkedChanges
import ru.pribelix.f.b.visibility.hideKeyboard
import ru.pribelix.f.b.visibility.setLoaderVisible
import ru.pribelix.f.b.visibility.setupToolbar
import ru.pribelix.f.b.visibility.showInfoDialog
import ru.pribelix.f.b.visibility.showLoader
import ru.pribelix.f.b.visibility.showToast
import ru.pribelix.f.b.visibility.showToastText
import ru.pribelix.presentation.common.widget.TextInputStateEditText
import ru.pribelix.donor.registration.form.RegistrationFormData
import ru.pribelix.donor.registration.form.RegistrationInputProcessors
import ru.pribelix.donor.registration.presentation.RegistrationState as DonorRegistrationState
import ru.pribelix.donor.registration.presentation.RegistrationViewModel

class DonorRegistrationFragment : BaseFragment(),
        DatePickerFragment.DateSelectedListener,
        ListDialogFragment.ItemSelectListener {

    override val layoutResId: Int = R.layout.fragment_donor_registration

    private lateinit var donorRegistrationViewModel: RegistrationViewModel

    private lateinit var formInputProcessors: RegistrationInputProcessors

    /**
     * The keyboard is hidden only when the activity is really stopping; during a configuration
     * change such as rotation it is left alone, so the recreated screen keeps its input state.
     */
    override fun onStop() {
        super.onStop()
        val activity = requireActivity()
        if (!activity.isChangingConfigurations) {
            activity.hideKeyboard()
        }
    }

    /**
     * Suppresses the lint warning about the Disposable returned by subscribe further down, which
     * is not stored.
     */
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a fresh open rather than a restore, so the form-opened event is sent
        // once per visit and not again after recreation.
        if (savedInstanceState == null) {
            getAnalyticsTracker().trackEvent(AnalyticsEvents.donorForm())
        }

        setupToolbar(view.findViewById<Toolbar>(ViewIds.toolbarView), true)

        // The chosen date comes back through deliverDate with request code 101, which writes it
        // into this same field.
        view.findViewById<TextInputStateEditText>(ViewIds.birthDateView).setOnClickListener {
            showDatePicker()
        }

        // Request code 102 tells onItemSelected to put the chosen blood group into bloodGroupView.
        view.findViewById<TextInputStateEditText>(ViewIds.bloodGroupView).setOnClickListener {
            showListDialog(R.array.donor_registration_blood_groups, 102)
        }

        // Request code 103 routes the chosen registration option back into registrationView.
        view.findViewById<TextInputStateEditText>(ViewIds.registrationView).setOnClickListener {
            showListDialog(R.array.donor_registration_available_registrations, 103)
        }

        // The mask keeps the fixed +7 prefix and groups digits as typed, so entering 9161234567
        // shows as +7 916 123-45-67.
        MaskedTextChangedListener.installOn(view.findViewById<TextInputStateEditText>(ViewIds.phoneNumberView), "+7 [000] [000]-[00]-[00]")

        // Without LinkMovementMethod, links in the contraindications text would render but not
        // respond to taps.
        view.findViewById<AppCompatTextView>(ViewIds.contraindicationsInfoView).movementMethod = LinkMovementMethod.getInstance()

        // Each field gets its matching processor from formInputProcessors, which is only assigned
        // in onCreate; reaching this line earlier would throw for an uninitialized lateinit
        // property.
        view.findViewById<TextInputStateEditText>(ViewIds.firstNameView)
            .inputProcessor = formInputProcessors.firstNameInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.lastNameView)
            .inputProcessor = formInputProcessors.lastNameInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.middleNameView)
            .inputProcessor = formInputProcessors.middleNameInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.cityView)
            .inputProcessor = formInputProcessors.cityInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.birthDateView)
            .inputProcessor = formInputProcessors.birthDateInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.bloodGroupView)
            .inputProcessor = formInputProcessors.bloodGroupInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.phoneNumberView)
            .inputProcessor = formInputProcessors.phoneNumberInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.emailView)
            .inputProcessor = formInputProcessors.emailInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.registrationView)
            .inputProcessor = formInputProcessors.registrationInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.districtView)
            .inputProcessor = formInputProcessors.districtInputProcessor

        view.findViewById<TextInputStateEditText>(ViewIds.commentView)
            .inputProcessor = formInputProcessors.commentInputProcessor

        // Both register buttons are enabled only while every input is valid
        Observable.combineLatest(
            listOf(
                view.findViewById<TextInputStateEditText>(ViewIds.firstNameView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.lastNameView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.middleNameView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.cityView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.birthDateView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.bloodGroupView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.phoneNumberView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.emailView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.registrationView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.districtView).getInputValidationStateObservable(),
                view.findViewById<TextInputStateEditText>(ViewIds.commentView).getInputValidationStateObservable(),
                view.findViewById<AppCompatCheckBox>(ViewIds.hasNotContraindicationsCheckBox).checkedChanges()
                        .startWith(view.findViewById<AppCompatCheckBox>(ViewIds.hasNotContraindicationsCheckBox).isChecked)
            ),

            AllInputsValidFunction
        )
            .subscribe { inputsAreValid ->
                requireView().findViewById<AppCompatButton>(ViewIds.registerButton)
                        .isEnabled = inputsAreValid

                // The second button mirrors the first. Nothing reaches this subscriber until every
                // combined source has emitted once, which is why the checkbox stream is seeded by
                // startWith with its current isChecked value.
                requireView().findViewById<AppCompatButton>(ViewIds.overKeyboardRegisterButton)
                        .isEnabled = inputsAreValid
            }

        // One listener is shared by both buttons, so submitting from either one builds the same
        // data.
        val registerClickListener = View.OnClickListener {
            requireActivity().hideKeyboard()
            // Arguments are positional, so their order must match RegistrationFormData's
            // constructor: eleven field input states, then the mailing, has-been-donor and
            // no-contraindications checkbox values.
            val formData = RegistrationFormData(
                    requireView().findViewById<TextInputStateEditText>(ViewIds.firstNameView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.lastNameView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.middleNameView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.cityView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.birthDateView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.bloodGroupView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.phoneNumberView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.emailView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.registrationView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.districtView)
                        .inputState,
                    requireView().findViewById<TextInputStateEditText>(ViewIds.commentView)
                        .inputState,
                    requireView().findViewById<AppCompatCheckBox>(ViewIds.mailingCheckBox).isChecked,
                    requireView().findViewById<AppCompatCheckBox>(ViewIds.hasBeenDonorCheckBox).isChecked,
                    requireView().findViewById<AppCompatCheckBox>(ViewIds.hasNotContraindicationsCheckBox).isChecked
            )
            // The result does not come back here; it arrives as a state change handled by
            // handleDonorRegistrationState.
            donorRegistrationViewModel.submitForm(formData)
        }

        view.findViewById<AppCompatButton>(ViewIds.registerButton)
                .setOnClickListener(registerClickListener)

        view.findViewById<AppCompatButton>(ViewIds.overKeyboardRegisterButton)
                .setOnClickListener(registerClickListener)

        bindKeyboardButtonVisibility(
            view.findViewById<AppCompatButton>(ViewIds.registerButton),
            view.findViewById<AppCompatButton>(ViewIds.overKeyboardRegisterButton))
    }

    /**
     * Codes match those passed to showListDialog; any other code is ignored.
     */
    override fun onItemSelected(item: String, requestCode: Int) {
        when (requestCode) {
            102 -> requireView().findViewById<TextInputStateEditText>(ViewIds.bloodGroupView).setText(item)
            103 -> requireView().findViewById<TextInputStateEditText>(ViewIds.registrationView).setText(item)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // state is never pushed into a dead view and a recreated view does not get a second
        // observer.
        donorRegistrationViewModel.state.observe(viewLifecycleOwner, Observer(::handleDonorRegistrationState))
    }

    /**
     * Only code 101, used by showDatePicker, is handled. A date of 5 March 1990 is written as
     * 05.03.1990.
     */
    override fun deliverDate(date: Date, requestCode: Int) {
        if (requestCode == 101) {
            val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            requireView().findViewById<TextInputStateEditText>(ViewIds.birthDateView).setText(sdf.format(date))
        }
    }

    /**
     * The factory lambda is called only when no view model exists yet for this fragment, so after
     * a configuration change the existing view model is reused and component.viewModel is not
     * used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = getAppComponent().getRegistrationComponent()

        donorRegistrationViewModel = ViewModelProviders.of(this, ViewModelFactory { component.viewModel })
                .get(RegistrationViewModel::class.java)

        // The processors come from the same component as the view model and must be set before
        // onViewCreated reads them.
        formInputProcessors = component.inputProcessors
    }

    /**
     * Every state except Loading first calls setLoaderVisible(), and Loading calls showLoader().
     * For example, Loading followed by Success shows the loader, then calls setLoaderVisible() and
     * shows the success toast.
     */
    private fun handleDonorRegistrationState(state: DonorRegistrationState) {
        if (state != DonorRegistrationState.Loading) {
            setLoaderVisible()
        }

        when (state) {
            is DonorRegistrationState.Success -> {
                // The form-sent analytics event fires only on Success, not when a submit is merely
                // started or fails.
                trackFormSent()
                requireContext().showToast(R.string.donor_registration_success_send_form)
            }
            is DonorRegistrationState.Loading -> showLoader()
            is DonorRegistrationState.ErrorState -> { requireContext().showToastText(state.message) }
            is DonorRegistrationState.ErrorDialogState -> showInfoDialog(title = state.title,
                message = state.message)
        }
    }

    // Combines the validation states: true only if every state equals true
    private object AllInputsValidFunction : Function<Array<Any>, Boolean> {
        /**
         * Checks each value for equality with true, so null or any non-Boolean value counts as
         * invalid. For [true, false, true] it returns false at the second value, and an empty
         * array returns true.
         */
        fun allValid(states: Array<Any>): Boolean {
            for (state in states) {
                if (state != true) {
                    return false
                }
            }
            return true
        }

        /**
         * combineLatest calls this with the latest value from each source, in the order of the
         * list passed to it.
         */
        override fun apply(t: Array<Any>) = allValid(t)
    }

    private fun showDatePicker() {
        // Start the picker from the entered birth date, or from today if there is none
        val initialDate = requireView().findViewById<TextInputStateEditText>(
            ViewIds.birthDateView).inputState
                .let { it as? Target.Valid }
                ?.value?.let(donorRegistrationViewModel::parseDate)
                ?: Date()

        // Request code 101 is the only code deliverDate accepts, so the picked date lands in the
        // birth date field.
        DatePickerFragment.newInstance(initialDate, 101).show(childFragmentManager, null)
    }

    /**
     * Used by both the blood group and registration fields; the request code is what lets
     * onItemSelected tell their results apart.
     */
    private fun showListDialog(@ArrayRes items: Int, requestCode: Int) =
            ListDialogFragment.newInstance(items, requestCode).show(childFragmentManager, null)

    private fun trackFormSent() {
        getAnalyticsTracker().trackEvent(AnalyticsEvents.donorFormSent())
    }
}
