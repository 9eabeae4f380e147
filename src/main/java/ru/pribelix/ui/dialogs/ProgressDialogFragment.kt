/*
 * Shows an indeterminate progress dialog with a fixed message as a child of a parent fragment, and
 * tells that parent when the dialog goes away. showCancelable adds it through DialogManager under
 * a tag, with the cancelable choice kept in the arguments. hide dismisses the dialog fragment
 * found under that tag. onDismiss then notifies the parent if it implements
 * ProgressDialogListener.
 */
package ru.pribelix.ui.dialogs

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.pribelix.R

class ProgressDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(requireContext()).apply {
            isIndeterminate = true
        }

        // Missing arguments or a missing key both mean not cancelable; because the flag is set
        // before the dialog is returned, DialogFragment applies it to the new dialog.
        isCancelable = arguments?.getBoolean(CANCELABLE_KEY, false) ?: false

        // Touching outside never dismisses the dialog, even when it is cancelable; in that case
        // only the back key can cancel it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(getString(R.string.common_progress))
        return dialog
    }

    /**
     * The parent fragment hears about every dismissal, both from hide() and from cancelling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        (parentFragment as? ProgressDialogListener)?.onProgressDismissed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    private var viewCache: SparseArray<*>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    interface ProgressDialogListener {
        fun onProgressDismissed()
    }

    companion object {
        fun hide(
            parent: Fragment,
            tag: String = PROGRESS_DIALOG_TAG
        ) {
            // The Boolean result is dropped, so calling hide when nothing is shown under the tag
            // simply does nothing.
            DialogManager.dismissDialog(parent.childFragmentManager, tag)
        }

        /**
         * cancelable has no default, so it must be passed by name when tag keeps its default, for
         * example showCancelable(this, cancelable = true).
         */
        fun showCancelable(
            parent: Fragment,
            tag: String = PROGRESS_DIALOG_TAG,
            cancelable: Boolean
        ) {
            DialogManager.showDialog(parent.childFragmentManager, tag) {
                ProgressDialogFragment().apply {
                    arguments = bundleOf(CANCELABLE_KEY to cancelable)
                }
            }
        }

        private const val CANCELABLE_KEY = "PROGRESS_DIALOG_CANCELABLE"
        private const val PROGRESS_DIALOG_TAG = "PROGRESS_DIALOG_TAG"
    }
}
