package ru.pribelix.donation.cardpayment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.donation.analytics.PaymentViewModel
import ru.pribelix.donation.card.payment.CardPaymentViewModel
import ru.pribelix.donation.card.payment.PaymentCardState
import ru.pribelix.donation.cardpayment.saved.SavedCardsAdapter
import ru.pribelix.donation.flow.PaymentStateRenderer
import ru.pribelix.donation.state.DonationInput
import ru.pribelix.donation.state.PaymentInputProcessors
import ru.pribelix.donation.state.PaymentState
import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.visibility.bindKeyboardButtonVisibility
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.hideKeyboard
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.presentation.common.widget.AmountEditText
import ru.pribelix.presentation.common.widget.OfferAgreementCheckBox
import ru.pribelix.presentation.common.widget.TextInputStateEditText
import ru.pribelix.threeds.model.ThreeDsResult
import ru.pribelix.threeds.ui.ThreeDsAuthFragment
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.ui.dialogs.DialogManager

/**
 * Card donation form: a saved card or a new card, amount, e-mail and offer agreement. Its view
 * model and input processors come from the card dependencies of the parent fragment's
 * PaymentViewModel. It also receives 3-D Secure results and the confirmation of card saving.
 */
class CardDonationFragment : BaseFragment(), ThreeDsAuthFragment.ThreeDsResultListener,
    CardSavingConfirmationDialog.Listener {

    private lateinit var cardDonationViewModel: CardPaymentViewModel
    private lateinit var formInputProcessors: PaymentInputProcessors
    private lateinit var savedCardsAdapter: SavedCardsAdapter

    override val layoutResId: Int = R.layout.fragment_donation_card

    override fun onResult(result: ThreeDsResult) {
        cardDonationViewModel.onAuthenticationResult(result)
    }

    /**
     * The save-card box is checked only here, once the user has confirmed in the dialog.
     */
    override fun onConfirm() {
        requireView().findViewById<CheckBox>(ViewIds.saveCardCheckBox).isChecked = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be hosted inside a parent fragment, or requireNotNull throws. The factory runs only
        // when this fragment has no CardPaymentViewModel yet.
        val paymentViewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(PaymentViewModel::class.java)
        val cardDonationDependencies = paymentViewModel.donationComponent.cardDonationDependencies
        cardDonationViewModel = ViewModelProviders.of(this, ViewModelFactory {
            cardDonationDependencies.viewModel
        }).get(CardPaymentViewModel::class.java)
        formInputProcessors = cardDonationDependencies.formProcessors
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AmountEditText>(ViewIds.amountEditText).inputProcessor = formInputProcessors.amountInputProcessor
        requireView().findViewById<TextInputStateEditText>(ViewIds.emailEditText).inputProcessor = formInputProcessors.emailInputProcessor
        requireView().findViewById<TextInputStateEditText>(ViewIds.cardNumberEditText).inputProcessor = formInputProcessors.cardNumberInputProcessor
        requireView().findViewById<TextInputStateEditText>(ViewIds.cardExpDateEditText).inputProcessor = formInputProcessors.cardExpDateInputProcessor
        requireView().findViewById<TextInputStateEditText>(ViewIds.cardCvvEditText).inputProcessor = formInputProcessors.cardCvvInputProcessor

        // A row click selects its card; the adapter asks the view model which row is checked.
        savedCardsAdapter = SavedCardsAdapter(::onCardClicked, cardDonationViewModel::isCardSelected)
        requireView().findViewById<RecyclerView>(ViewIds.savedCardsRecyclerView).adapter = savedCardsAdapter

        requireView().findViewById<AppCompatImageButton>(ViewIds.scanCardButton).setOnClickListener {
            getAnalyticsTracker().trackEvent(AnalyticsEvents.cardScanScreen())
            PaymentLauncher.launchCardScanner(REQUEST_CODE_CARD_SCAN, this)
        }

        // A tap that checks the box is undone at once: saving needs a signed-in user and a
        // confirmation first, and onConfirm checks the box.
        val saveCardCheckBox = requireView().findViewById<CheckBox>(ViewIds.saveCardCheckBox)
        saveCardCheckBox.setOnClickListener {
            if (saveCardCheckBox.isChecked) {
                saveCardCheckBox.isChecked = false
                requestCardSaving()
            }
        }

        // Both buttons share this listener. The form is read at click time: the selected saved
        // card decides which form is sent.
        val clickListener = View.OnClickListener {
            requireActivity().hideKeyboard()
            val amountState = requireView().findViewById<AmountEditText>(ViewIds.amountEditText).inputState
            val emailState = requireView().findViewById<TextInputStateEditText>(ViewIds.emailEditText).inputState
            val agreementChecked = requireView().findViewById<OfferAgreementCheckBox>(ViewIds.offerAgreementCheckBox).isChecked
            val selectedCard = cardDonationViewModel.selectedCard
            if (selectedCard is DataCell.ModelCell) {
                cardDonationViewModel.submitSavedCardForm(
                    PaymentState.SavedCardState(amountState, emailState, selectedCard, agreementChecked)
                )
            } else {
                cardDonationViewModel.submitCardForm(
                    PaymentState.NewCardState(
                        amountState,
                        emailState,
                        requireView().findViewById<TextInputStateEditText>(ViewIds.cardNumberEditText).inputState,
                        requireView().findViewById<TextInputStateEditText>(ViewIds.cardExpDateEditText).inputState,
                        requireView().findViewById<TextInputStateEditText>(ViewIds.cardCvvEditText).inputState,
                        agreementChecked,
                        saveCardCheckBox.isChecked
                    )
                )
            }
        }
        val makePaymentButton = requireView().findViewById<AppCompatButton>(ViewIds.makePaymentButton)
        makePaymentButton.setOnClickListener(clickListener)
        val overKeyboardMakePaymentButton = requireView().findViewById<AppCompatButton>(ViewIds.overKeyboardMakePaymentButton)
        overKeyboardMakePaymentButton.setOnClickListener(clickListener)

        bindKeyboardButtonVisibility(makePaymentButton, overKeyboardMakePaymentButton)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed.
        cardDonationViewModel.cardFormEvents.observe(viewLifecycleOwner, Observer {
            handleFormDefaultValues(it)
        })
        cardDonationViewModel.cardsState.observe(viewLifecycleOwner, Observer {
            renderCardsState(it)
        })
        cardDonationViewModel.paymentStateEvents.observe(viewLifecycleOwner, Observer {
            PaymentStateRenderer.render(it, this)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A completed sign-in goes on to the saving confirmation the user asked for.
            REQUEST_CODE_SIGN_IN -> if (resultCode == Activity.RESULT_OK) {
                getAnalyticsTracker().trackEvent(AnalyticsEvents.authSuccess())
                requestCardSaving()
            }
            REQUEST_CODE_CARD_SCAN -> data?.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)?.let {
                fillScannedCard(it)
            }
        }
    }

    /**
     * Signed-in users confirm saving in a dialog that shows the card's last four digits; anyone
     * else signs in by phone first.
     */
    private fun requestCardSaving() {
        if (cardDonationViewModel.isUserAuthorized()) {
            val cardNumberState = requireView().findViewById<TextInputStateEditText>(ViewIds.cardNumberEditText).inputState
            val cardLastDigits = (cardNumberState as? Target.Valid)?.value?.takeLast(4) ?: ""
            DialogManager.showDialog(childFragmentManager, CARD_SAVING_DIALOG_TAG) {
                CardSavingConfirmationDialog.newInstance(cardLastDigits)
            }
        } else {
            getAnalyticsTracker().trackEvent(AnalyticsEvents.authProcessStarted())
            PaymentLauncher.launchPhoneSignIn(REQUEST_CODE_SIGN_IN, this)
        }
    }

    private fun fillScannedCard(card: CreditCard) {
        requireView().findViewById<TextInputStateEditText>(ViewIds.cardNumberEditText).setText(card.cardNumber)
        if (card.isExpiryValid) {
            // Entered as MMYY, the form the expiry parser reads
            requireView().findViewById<TextInputStateEditText>(ViewIds.cardExpDateEditText)
                .setText(String.format("%02d%02d", card.expiryMonth, card.expiryYear % 100))
        }
    }

    private fun onCardClicked(cardCell: DataCell) {
        cardDonationViewModel.selectCard(cardCell)
        savedCardsAdapter.notifyDataSetChanged()
        renderNewCardForm()
    }

    /**
     * Loading shows the progress bar; the saved-card list is shown only while cards are Loaded.
     */
    private fun renderCardsState(state: PaymentCardState) {
        requireView().findViewById<ProgressBar>(ViewIds.savedCardsProgressView).visibility =
            if (state is PaymentCardState.Loading) View.VISIBLE else View.GONE
        val savedCardsRecyclerView = requireView().findViewById<RecyclerView>(ViewIds.savedCardsRecyclerView)
        if (state is PaymentCardState.Loaded) {
            savedCardsAdapter.setCells(state.cards)
            savedCardsRecyclerView.visibility = View.VISIBLE
        } else {
            savedCardsRecyclerView.visibility = View.GONE
        }
        renderNewCardForm()
    }

    /**
     * The new-card fields stay hidden while a saved card is selected; the new-card row or no
     * selection shows them.
     */
    private fun renderNewCardForm() {
        requireView().findViewById<LinearLayout>(ViewIds.newCardFormView).visibility =
            if (cardDonationViewModel.selectedCard is DataCell.ModelCell) View.GONE else View.VISIBLE
    }

    /**
     * Defaults fill a field only while its state is Target.Nothing, so what the user typed is
     * kept. An empty default email is skipped.
     */
    private fun handleFormDefaultValues(defaults: DonationInput) {
        val amountEditText = requireView().findViewById<AmountEditText>(ViewIds.amountEditText)
        if (amountEditText.inputState is Target.Nothing) {
            amountEditText.setText(defaults.amount)
        }
        val emailEditText = requireView().findViewById<TextInputStateEditText>(ViewIds.emailEditText)
        if (emailEditText.inputState is Target.Nothing && defaults.email.isNotEmpty()) {
            emailEditText.setText(defaults.email)
        }
    }

    companion object {
        private const val REQUEST_CODE_SIGN_IN = 201
        private const val REQUEST_CODE_CARD_SCAN = 202
        private const val CARD_SAVING_DIALOG_TAG = "card_saving_confirmation"
    }
}
