/*
 * Google Pay donation screen: it collects the amount, the email and the offer agreement, and hands
 * them to a GooglePayViewModel to submit the payment. onCreate takes the view model and input
 * processors from a component held by the parent fragment's PaymentViewModel, so this fragment
 * must be nested inside a parent fragment. onViewCreated attaches the processors and gives two
 * buttons one shared click handler. onActivityCreated observes the form defaults and the payment
 * state. 3-D Secure results return through onResult to the same view model.
 */
package ru.pribelix.googlepay.donation.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import ru.pribelix.R
import ru.pribelix.donation.analytics.PaymentViewModel
import ru.pribelix.donation.flow.PaymentStateRenderer
import ru.pribelix.donation.form.DonationFormData
import ru.pribelix.donation.form.DonationFormInput
import ru.pribelix.donation.form.InputProcessors
import ru.pribelix.donation.gpay.GooglePayViewModel
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.visibility.bindKeyboardButtonVisibility
import ru.pribelix.f.b.visibility.hideKeyboard
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.presentation.common.widget.AmountEditText
import ru.pribelix.presentation.common.widget.OfferAgreementCheckBox
import ru.pribelix.presentation.common.widget.TextInputStateEditText
import ru.pribelix.threeds.model.ThreeDsResult
import ru.pribelix.threeds.ui.ThreeDsAuthFragment
import ru.pribelix.ui.base.BaseFragment

class GooglePayDonationFragment : BaseFragment(), ThreeDsAuthFragment.ThreeDsResultListener {

   /**
    * This is set in onCreate, and every later callback, including onResult, assumes it is already
    * initialized.
    */
   private lateinit var googlePayDonationViewModel: GooglePayViewModel

   private lateinit var formInputProcessors: InputProcessors

   override fun onResult(result: ThreeDsResult) {
      googlePayDonationViewModel.onAuthenticationResult(result)
   }

   override val layoutResId = R.layout.fragment_donation_google_pay

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      // The processors come from onCreate, which runs before onViewCreated, so the lateinit field
      // is already set here.
      requireView().findViewById<AmountEditText>(R.id.amountEditText).inputProcessor = formInputProcessors.amountInputProcessor
      requireView().findViewById<TextInputStateEditText>(R.id.emailEditText).inputProcessor = formInputProcessors.emailInputProcessor

      // One listener serves both buttons. It hides the keyboard and reads the amount state, the
      // email state and the checkbox at click time, not at setup. It then passes the hosting
      // activity along with that form data.
      val googlePayButtonClickListener = View.OnClickListener {
         requireActivity().hideKeyboard()
         val donationFormData = DonationFormData(
            amountInputState = requireView().findViewById<AmountEditText>(R.id.amountEditText).inputState,
            emailInputState = requireView().findViewById<TextInputStateEditText>(R.id.emailEditText).inputState,
            isAgreed = requireView().findViewById<OfferAgreementCheckBox>(R.id.offerAgreementCheckBox).isChecked
         )
         googlePayDonationViewModel.submitPayment(requireActivity(), donationFormData)
      }

      val googlePayButton = requireView().findViewById<AppCompatImageButton>(R.id.googlePayButton)
      googlePayButton.setOnClickListener(googlePayButtonClickListener)
      val overKeyboardGooglePayButton = requireView().findViewById<AppCompatImageButton>(R.id.overKeyboardGooglePayButton)
      overKeyboardGooglePayButton.setOnClickListener(googlePayButtonClickListener)

      bindKeyboardButtonVisibility(googlePayButton, overKeyboardGooglePayButton)
   }

   override fun onActivityCreated(savedInstanceState: Bundle?) {
      super.onActivityCreated(savedInstanceState)
      // Observing with viewLifecycleOwner removes these observers when the view is destroyed. A
      // recreated view gets fresh observers instead of duplicates.
      googlePayDonationViewModel.formDataSubject.observe(viewLifecycleOwner, Observer {
         handleFormDefaultValues(it)
      })
      googlePayDonationViewModel.paymentStateSubject.observe(viewLifecycleOwner, Observer {
         PaymentStateRenderer.render(it, this)
      })
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // requireNotNull throws if this fragment has no parent fragment. PaymentViewModel is scoped
      // to the parent, so sibling fragments share its donation component.
      val paymentViewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(PaymentViewModel::class.java)
      val googlePayDonationComponent = paymentViewModel.donationComponent.googlePayDonationComponent
      // ViewModelProviders returns the stored GooglePayViewModel for this fragment if one exists.
      // Only otherwise is the factory used to build a new one from the component.
      googlePayDonationViewModel = ViewModelProviders.of(this, ViewModelFactory {
         googlePayDonationComponent.build()
      }).get(GooglePayViewModel::class.java)
      formInputProcessors = googlePayDonationComponent.inputProcessors
   }

   /**
    * Defaults go only into fields whose input state is Target.Nothing. The amount is set even when
    * formData.amount is empty, while the email is set only when it is non-empty. For example, an
    * email field holding a typed value keeps it when new defaults are emitted.
    */
   private fun handleFormDefaultValues(formData: DonationFormInput) {
      val amountEditText = requireView().findViewById<AmountEditText>(R.id.amountEditText)
      if (amountEditText.inputState is Target.Nothing) {
         amountEditText.setText(formData.amount)
      }

      val emailEditText = requireView().findViewById<TextInputStateEditText>(R.id.emailEditText)
      if (emailEditText.inputState is Target.Nothing && formData.email.isNotEmpty()) {
         emailEditText.setText(formData.email)
      }
   }
}
