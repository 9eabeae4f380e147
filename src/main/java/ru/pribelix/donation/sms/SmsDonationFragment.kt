/*
 * Runs the SMS donation form, taking the presenter and input processors from a component held by
 * the parent fragment's PaymentViewModel, then building an SmsFormData from the amount field, the
 * phone field and the offer checkbox. onCreate sets the lateinit dependencies, onViewCreated
 * attaches processors and listeners to the views, and onActivityCreated observes the presenter's
 * LiveData, so each step relies on the one before it. Both pay buttons share one enabled state and
 * one click handler. Presenter output comes back through handleFormDefaultValues and
 * handlePaymentState, which fill fields and drive the loader, toasts, dialogs and navigation.
 */
package ru.pribelix.donation.sms

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.redmadrobot.inputmask.MaskedTextChangedListener
import io.reactivex.Observable
import io.reactivex.functions.Function
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.ui.dialogs.ProgressDialogFragment
import ru.pribelix.f.b.target.Target as InputState
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.f.b.visibility.bindKeyboardButtonVisibility
import ru.pribelix.f.b.visibility.checkedChanges
import ru.pribelix.f.b.visibility.hideKeyboard
import ru.pribelix.f.b.visibility.navigateTo
import ru.pribelix.f.b.visibility.setLoaderVisible
import ru.pribelix.f.b.visibility.showInfoDialog
import ru.pribelix.f.b.visibility.showLoader
import ru.pribelix.f.b.visibility.showToastText
import ru.pribelix.presentation.common.widget.AmountEditText
import ru.pribelix.presentation.common.widget.OfferAgreementCheckBox
import ru.pribelix.presentation.common.widget.TextInputStateEditText
import ru.pribelix.donation.analytics.PaymentViewModel
import ru.pribelix.donation.sms.form.InputProcessors
import ru.pribelix.donation.sms.form.SmsFormData
import ru.pribelix.donation.sms.form.PaymentInput
import ru.pribelix.donation.sms.payment.SmsPaymentPresenter
import ru.pribelix.donation.sms.payment.PaymentState as SmsPaymentState

class SmsDonationFragment : BaseFragment(), ProgressDialogFragment.ProgressDialogListener {
    companion object {
        // Emits true only when every combined input reports true
        private val AllStatesTrueMapper = Function<Array<Any?>, Boolean> { states -> states.all { it == true } }
    }

    /**
     * Obtained through ViewModelProviders scoped to this fragment, so it outlives view recreation;
     * the click handler and both LiveData observers read it.
     */
    private lateinit var smsDonationViewModel: SmsPaymentPresenter
    private lateinit var formInputProcessors: InputProcessors

    override val layoutResId: Int = R.layout.fragment_donation_sms

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if this fragment has no parent; the PaymentViewModel is looked up in the parent's
        // scope, and the SMS component comes from it.
        val paymentViewModel = requireNotNull(parentFragment).let { parent ->
            ViewModelProviders.of(parent).get(PaymentViewModel::class.java)
        }
        val component = paymentViewModel.donationComponent.smsDonationComponent

        smsDonationViewModel = ViewModelProviders.of(this, ViewModelFactory { component.smsPresenter }).get(SmsPaymentPresenter::class.java)
        formInputProcessors = component.inputProcessors
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val inputAmount = requireView().findViewById<AmountEditText>(ViewIds.AMOUNT_INPUT_ET).also {
            it.inputProcessor = formInputProcessors.amountInputProcessor
        }

        val inputPhone = requireView().findViewById<TextInputStateEditText>(ViewIds.PHONE_INPUT_ET).also {
            it.inputProcessor = formInputProcessors.phoneNumberInputProcessor
            // Formats typed digits, e.g. 9991234567 is shown as +7 999 123-45-67.
            MaskedTextChangedListener.installOn(it, "+7 [000] [000]-[00]-[00]")
        }

        // startWith seeds the current checkbox value because combineLatest emits nothing until
        // every source has emitted at least once, which would otherwise leave the buttons
        // untouched.
        val offerAgreementState = requireView().findViewById<OfferAgreementCheckBox>(ViewIds.OFFER_AGREEMENT_CHECKBOX).checkedChanges().startWith(
            requireView().findViewById<OfferAgreementCheckBox>(ViewIds.OFFER_AGREEMENT_CHECKBOX).isChecked
        )
        Observable.combineLatest(listOf(
            inputAmount.getInputValidationStateObservable(),
            inputPhone.getInputValidationStateObservable(),
            offerAgreementState
        ), AllStatesTrueMapper).subscribe { allInputs ->
            requireView().findViewById<AppCompatButton>(ViewIds.MAKE_PAYMENT_BUTTON).isEnabled = allInputs
            // Both buttons always receive the same flag, so neither can submit while the other is
            // disabled.
            requireView().findViewById<AppCompatButton>(ViewIds.MAKE_PAYMENT_BUTTON_OVER_KEYBOARD).isEnabled = allInputs
        }

        // Reads the field states at click time rather than caching them, so the submitted data
        // matches what is on screen.
        val clickListener = View.OnClickListener {
            requireActivity().hideKeyboard()
            smsDonationViewModel.submitForm(
                SmsFormData(inputAmount.inputState, inputPhone.inputState, requireView().findViewById<OfferAgreementCheckBox>(ViewIds.OFFER_AGREEMENT_CHECKBOX).isChecked)
            )
        }
        requireView().findViewById<AppCompatButton>(ViewIds.MAKE_PAYMENT_BUTTON).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatButton>(ViewIds.MAKE_PAYMENT_BUTTON_OVER_KEYBOARD).setOnClickListener(clickListener)

        bindKeyboardButtonVisibility(
            requireView().findViewById<AppCompatButton>(ViewIds.MAKE_PAYMENT_BUTTON),
            requireView().findViewById<AppCompatButton>(ViewIds.MAKE_PAYMENT_BUTTON_OVER_KEYBOARD))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so handlers that
        // call requireView run only while a view exists.
        smsDonationViewModel.defaultValuesEvent.observe(viewLifecycleOwner, FunctionObserver(::handleFormDefaultValues))
        smsDonationViewModel.screenState.observe(viewLifecycleOwner, FunctionObserver(::handlePaymentState))
    }

    /**
     * Called through ProgressDialogListener when the progress dialog goes away, and passes cleanup
     * to the presenter through dispose.
     */
    override fun onProgressDismissed() {
        smsDonationViewModel.dispose()
    }

    private fun handleFormDefaultValues(defaults: PaymentInput) {
        // Only fields still in the Nothing state are filled, so values the user already typed are
        // kept; the amount default is applied even if empty, while an empty phone default is
        // skipped.
        if (requireView().findViewById<AmountEditText>(ViewIds.AMOUNT_INPUT_ET).inputState is InputState.Nothing) {
            requireView().findViewById<AmountEditText>(ViewIds.AMOUNT_INPUT_ET).setText(defaults.amount)
        }
        if (requireView().findViewById<TextInputStateEditText>(ViewIds.PHONE_INPUT_ET).inputState is InputState.Nothing && defaults.phoneNumber.isNotEmpty()) {
            requireView().findViewById<TextInputStateEditText>(ViewIds.PHONE_INPUT_ET).setText(defaults.phoneNumber)
        }
    }

    private fun handlePaymentState(state: SmsPaymentState) {
        val isLoading = state is SmsPaymentState.Loading
        // The loader is hidden for every state except Loading before branching, so e.g.
        // ShowErrorDialog first closes the loader and then opens the dialog.
        if (!isLoading) {
            setLoaderVisible(false)
        }

        when {
            // Empty replaces the current screen with the drawing flow; a state matching no branch
            // only hides the loader.
            state is SmsPaymentState.Empty -> activity?.navigateTo(Destinations.drawingFlowDestination(), NavOptions.replace())
            isLoading -> showLoader(true)
            state is SmsPaymentState.ShowMessage -> requireContext().showToastText(state.message)
            state is SmsPaymentState.ShowErrorDialog -> showInfoDialog(title = state.title, message = state.message)
        }
    }
}
