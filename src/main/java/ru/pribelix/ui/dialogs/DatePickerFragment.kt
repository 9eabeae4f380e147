/*
 * Shows the platform date picker, opened at a date passed in as epoch milliseconds, and reports
 * the picked date with a request code to the parent fragment. newInstance puts both values in the
 * arguments. onCreateDialog reads the date back into a Calendar to seed the year, month and day,
 * and onDateSet builds a Date for the listener.
 */
package ru.pribelix.ui.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.util.SparseArray
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import ru.pribelix.R
import ru.pribelix.util.VersionChecks
import java.util.Calendar
import java.util.Date

@Suppress("MemberVisibilityCanBePrivate")
class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Calendar.getInstance()
            .also {
                // The arguments must exist, as newInstance sets them; if the date key is missing,
                // it reads as 0 milliseconds.
                it.timeInMillis = requireNotNull(arguments).getLong(ARG_DATE)
            }
            .let {
                // When the version check fails, theme 0 lets the dialog fall back to its default
                // theme.
                val theme = if (VersionChecks.isAtLeastLollipop) R.style.DialogTheme else 0

                DatePickerDialog(
                    requireContext(),
                    theme,
                    this,
                    it.get(Calendar.YEAR),
                    it.get(Calendar.MONTH),
                    it.get(Calendar.DAY_OF_MONTH)
                )
            }
    }

    /**
     * Month is zero-based, as Calendar uses it. Nothing is delivered unless the parent fragment
     * implements DateSelectedListener.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        (parentFragment as? DateSelectedListener)?.let { listener ->
            val requestCode = arguments?.getInt(ARG_REQUEST_CODE) ?: -1

            // Calendar.getInstance starts at the current moment and set changes only the year,
            // month and day, so the delivered Date keeps the current hour, minute, second and
            // millisecond.
            Calendar.getInstance()
                .also { date -> date.set(year, month, dayOfMonth) }
                .run { listener.deliverDate(time, requestCode) }
        }
    }

    companion object {

        private const val ARG_DATE = "initial_date"
        private const val ARG_REQUEST_CODE = "request_code"

        /**
         * The date is stored as milliseconds and the request code as an int in the arguments, so
         * both survive recreation of the fragment.
         */
        fun newInstance(initialDate: Date, requestCode: Int): DialogFragment {
            val fragment = DatePickerFragment()
            val args = Bundle()
            args.putLong(ARG_DATE, initialDate.time)
            args.putInt(ARG_REQUEST_CODE, requestCode)

            fragment.arguments = args

            return fragment
        }
    }

    private var viewCache: SparseArray<*>? = null

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    interface DateSelectedListener {
        fun deliverDate(date: Date, requestCode: Int)
    }
}
