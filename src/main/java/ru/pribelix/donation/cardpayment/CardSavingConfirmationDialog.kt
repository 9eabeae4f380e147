/*
 * Shows a dialog that asks the user to agree to save a card, and puts the card's last digits from
 * the fragment arguments into the subtitle. The save button is enabled only while the agreement
 * checkbox is checked. Pressing it calls Listener.onConfirm on the parent fragment, if the parent
 * implements it, and then dismisses the dialog. A details button shows or hides extra text and
 * relabels itself to match. Create the dialog with newInstance so the digits argument is set.
 */
package ru.pribelix.donation.cardpayment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.base.BaseDialogFragment
import ru.pribelix.f.b.visibility.checkedChanges

class CardSavingConfirmationDialog : BaseDialogFragment() {

    override val layoutResId = R.layout.fragment_dialog_card_saving_confirmation

    /**
     * Falls back to an empty string when there are no arguments or no key.
     */
    private fun getCardLastDigits(): String = arguments?.getString(ARG_CARD_LAST_DIGITS) ?: ""

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.subtitleView).text =
                getString(R.string.donation_card_saving_dialog_subtitle, getCardLastDigits())

        // startWith emits the current checked state first, so the save button is correct before
        // the user touches the checkbox.
        requireView().findViewById<CheckBox>(ViewIds.agreementCheckBox)
                .checkedChanges()
                .startWith(requireView().findViewById<CheckBox>(ViewIds.agreementCheckBox).isChecked)
                .subscribe { isAgreementCheckboxChecked ->
                    requireView().findViewById<Button>(ViewIds.saveButton).isEnabled = isAgreementCheckboxChecked
                }

        requireView().findViewById<Button>(ViewIds.moreInfoButton).setOnClickListener {
            requireView().findViewById<TextView>(ViewIds.detailsInfoView).visibility =
                    if (requireView().findViewById<TextView>(ViewIds.detailsInfoView).isVisible) View.GONE else View.VISIBLE
            refreshDetailsLabel()
        }
        // Sets the initial label to match the details view's starting visibility from the layout.
        refreshDetailsLabel()

        // If the parent is not a Listener, the dialog only closes and nothing is confirmed.
        requireView().findViewById<Button>(ViewIds.saveButton).setOnClickListener {
            (parentFragment as? Listener)?.onConfirm()
            dismiss()
        }

        requireView().findViewById<Button>(ViewIds.closeButton).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Picks the label from the details view's current visibility, so call it after every toggle.
     */
    private fun refreshDetailsLabel() {
        requireView().findViewById<TextView>(ViewIds.detailsInfoView).apply {
            val detailsButtonTextId =
                    if (isVisible) R.string.minimize else R.string.more_info
            requireView().findViewById<Button>(ViewIds.moreInfoButton).setText(detailsButtonTextId)
        }
    }

    interface Listener {
        fun onConfirm()
    }

    companion object {
        private const val ARG_CARD_LAST_DIGITS = "card_last_digits"
        fun newInstance(cardLastDigits: String): CardSavingConfirmationDialog =
                CardSavingConfirmationDialog().apply {
                    arguments = bundleOf(ARG_CARD_LAST_DIGITS to cardLastDigits)
                }
    }
}
