/*
 * Shows a message dialog with an optional title and up to two buttons, all described by a
 * Parcelable InfoArgs stored in the fragment arguments. show builds the fragment through
 * DialogManager under a tag. onCreateDialog turns the args into an AlertDialog, onStart applies
 * back-key cancelability, and each button click reports the args' request code to the parent
 * listener captured in onAttach. Because the args are parcelled into the arguments, a recreated
 * fragment can rebuild the same dialog.
 */
package ru.pribelix.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

class InfoDialogFragment : DialogFragment() {

    /**
     * Holds everything needed to rebuild the dialog: message is the only required text, and a null
     * title or button text leaves that part out.
     */
    class InfoArgs(
        val title: String?,
        val message: String,
        val positiveText: String?,
        val negativeText: String?,
        val requestCode: Int,
        val cancelableOnTouchOutside: Boolean,
        val cancelable: Boolean
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The write order here must match the read order in createFromParcel exactly; the two
         * booleans are written as the ints 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(message)
            dest.writeString(positiveText)
            dest.writeString(negativeText)
            dest.writeInt(requestCode)
            dest.writeInt(if (cancelableOnTouchOutside) 1 else 0)
            dest.writeInt(if (cancelable) 1 else 0)
        }

        companion object {

            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<InfoArgs> {

                override fun newArray(size: Int): Array<InfoArgs?> = arrayOfNulls(size)

                // Reads the fields in the order they were written; the message is asserted
                // non-null because the constructor requires it, and any nonzero int reads back as
                // true.
                override fun createFromParcel(parcel: Parcel) = InfoArgs(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }
        }
    }

    interface InfoDialogListener {
        fun onPositiveClicked(requestCode: Int)

        fun onNegativeClicked(requestCode: Int)
    }

    /**
     * The args are read again from the arguments on every access, and this throws when the
     * fragment was created without them, as show always supplies them.
     */
    private val dialogArgs: InfoArgs
        get() = arguments?.getParcelable(INFO_DIALOG_ARG_KEY)
            ?: throw IllegalArgumentException("There is no argument with key: $INFO_DIALOG_ARG_KEY")

    override fun onStart() {
        super.onStart()

        // DialogFragment passes this flag on to its existing dialog, so setting it at start
        // controls back-key cancelling of the live dialog.
        isCancelable = dialogArgs.cancelable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return dialogArgs.let { args ->
            val dialog = AlertDialog.Builder(requireContext())
                .apply {
                    setMessage(args.message)

                    // The title and each button are added only when their text is non-null, so
                    // with both button texts null the dialog has no buttons at all.
                    args.title?.let { setTitle(it) }

                    args.positiveText?.let { positiveText ->
                        setPositiveButton(positiveText, PositiveClickListener(args, this@InfoDialogFragment))
                    }

                    args.negativeText?.let { negativeText ->
                        setNegativeButton(negativeText, NegativeClickListener(args, this@InfoDialogFragment))
                    }
                }.create()

            // Outside-touch cancelling comes from the args and is set on the built dialog, apart
            // from the back-key flag applied in onStart.
            dialog.setCanceledOnTouchOutside(args.cancelableOnTouchOutside)
            dialog
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Clicks are ignored when the parent fragment does not implement InfoDialogListener.
        listener = parentFragment as? InfoDialogListener
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    private var listener: InfoDialogListener? = null
    private var viewCache: SparseArray<*>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Holds the fragment instead of the listener, so the listener is read at click time and a null
     * listener turns the click into a no-op.
     */
    private class PositiveClickListener(
        private val args: InfoArgs,
        private val fragment: InfoDialogFragment
    ) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            fragment.listener?.onPositiveClicked(args.requestCode)
        }
    }

    private class NegativeClickListener(
        private val args: InfoArgs,
        private val fragment: InfoDialogFragment
    ) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            fragment.listener?.onNegativeClicked(args.requestCode)
        }
    }

    companion object {

        /**
         * With the default tag, a second call while an info dialog is already added under that tag
         * adds nothing; distinct tags are needed to show several at once.
         */
        fun show(
            parent: Fragment,
            tag: String = INFO_DIALOG_TAG,
            args: InfoArgs
        ) {
            // Using the parent's child fragment manager makes that parent the parentFragment which
            // onAttach checks for InfoDialogListener.
            DialogManager.showDialog(parent.childFragmentManager, tag) {
                InfoDialogFragment().apply {
                    arguments = Bundle().apply { putParcelable(INFO_DIALOG_ARG_KEY, args) }
                }
            }

        }

        private const val INFO_DIALOG_TAG = "INFO_DIALOG_TAG"
        private const val INFO_DIALOG_ARG_KEY = "INFO_DIALOG_ARG_KEY"
    }
}
