/*
 * Shows a rating prompt and reports the user's choice to RatePromptChecker. Rate, No and the Back
 * key each call markRateDialogHandled, while Later calls resetCounter instead. Rate also opens the
 * app's store page. The checker is fetched from the app component each time the dialog is created,
 * and every listener holds that same instance.
 */
package ru.pribelix.rating.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.pribelix.R
import ru.pribelix.core.rate.RatePromptChecker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.f.b.visibility.openUrl

class RateDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ratePromptChecker = getAppComponent().getRatePromptChecker()

        val currentActivity = requireActivity()
        val dialogBuilder = AlertDialog.Builder(currentActivity, R.style.DialogTheme)

        with(dialogBuilder) {
            setTitle(R.string.rate_dialog_title)
            setMessage(R.string.rate_dialog_message)

            // Back does not go through a button listener, so without this a dismissal by Back
            // would record nothing.
            setOnKeyListener(BackKeyListener(ratePromptChecker))

            setPositiveButton(R.string.rate_dialog_positive_button) { _, _ ->
                ratePromptChecker.markRateDialogHandled()

                // context is null once the fragment is detached; then the store page is not
                // opened, though the choice is already recorded.
                this@RateDialogFragment.context?.openUrl("https://play.google.com/store/apps/details?id=ru.pribelix")
            }
            setNegativeButton(R.string.rate_dialog_cancel_button, NegativeClickListener(ratePromptChecker))
            // Later resets the counter rather than marking the dialog handled, so the prompt can
            // come back.
            setNeutralButton(R.string.rate_dialog_later_button, LaterClickListener(ratePromptChecker))
        }

        return dialogBuilder.create().apply {
            // Blocks dismissal by tapping outside, which has no listener and would leave the
            // checker unaware of the choice.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class BackKeyListener(private val ratePromptChecker: RatePromptChecker) : DialogInterface.OnKeyListener {

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // One Back press delivers ACTION_DOWN and then ACTION_UP; checking for DOWN
                // records it once per press.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    ratePromptChecker.markRateDialogHandled()
                }
            }

            // Returning false leaves the key unconsumed, so the dialog still handles Back and
            // closes.
            return false
        }
    }

    private class NegativeClickListener(
            private val ratePromptChecker: RatePromptChecker
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            ratePromptChecker.markRateDialogHandled()
        }
    }

    private class LaterClickListener(
            private val ratePromptChecker: RatePromptChecker
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            ratePromptChecker.resetCounter()
        }
    }
}
