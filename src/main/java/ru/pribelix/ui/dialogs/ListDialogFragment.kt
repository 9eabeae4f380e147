/*
 * Shows a tappable list of strings from an array resource and reports the tapped row's text, with
 * a request code, to the parent fragment. newInstance stores the array resource id and the request
 * code in the arguments. onCreateDialog wraps the array in an ArrayAdapter backing an AlertDialog
 * list.
 */
package ru.pribelix.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class ListDialogFragment : DialogFragment() {

    interface ItemSelectListener {
        fun onItemSelected(item: String, requestCode: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The arguments must be set, as newInstance does; if the array key is missing, it reads as
        // 0.
        val arrayRes = requireNotNull(arguments).getInt(ARG_ARRAY_RES)
        // The -1 fallback applies only to null arguments, which the line above already rules out;
        // a missing key here reads as 0.
        val requestCode = arguments?.getInt(ARG_REQUEST_CODE) ?: -1

        val adapter = ArrayAdapter.createFromResource(
            requireContext(), arrayRes, android.R.layout.simple_list_item_1
        )

        return  AlertDialog.Builder(requireContext()).apply {
            // which is the tapped row; its text and the request code reach the parent fragment
            // only if it implements ItemSelectListener.
            setAdapter(adapter, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                  adapter.getItem(which)?.let {
                      (parentFragment as? ItemSelectListener)?.onItemSelected(it.toString(), requestCode)
                  }
                }

            })
        }.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    private var viewCache: SparseArray<*>? = null

    /**
     * Written as an expression with a Unit fallback, so the function returns Unit whether or not
     * the cache is null.
     */
    fun clearViewCache() = viewCache?.clear() ?: Unit

    companion object {

        private const val ARG_ARRAY_RES = "array_res"
        private const val ARG_REQUEST_CODE = "request_code"

        /**
         * arrayRes should name a string array resource, because each row's toString is the text
         * the listener receives.
         */
        fun newInstance(arrayRes: Int, requestCode: Int): DialogFragment =
            ListDialogFragment().apply {
                arguments = bundleOf(
                    ARG_ARRAY_RES to arrayRes,
                    ARG_REQUEST_CODE to requestCode
                )
            }
    }
}
