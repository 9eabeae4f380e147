/*
 * Edit field for money amounts that keeps its text in the form of digits, an optional dot with up
 * to two decimals, and a trailing " ₽" suffix. An input filter rejects any edit whose result would
 * break that form, and a text watcher clears text that starts with a non-digit and appends the
 * suffix when the text does not end with it. The selection override keeps the caret in front of
 * the suffix. Input state and validation come from the parent class.
 */
package ru.pribelix.presentation.common.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.annotation.AttrRes
import java.util.regex.Pattern
import ru.pribelix.R
import ru.pribelix.presentation.common.widget.b.SimpleTextWatcher

class AmountEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.editTextStyle
): TextInputStateEditText(context, attrs, defStyleAttr) {

    // Rejects edits that would not leave an amount with up to two decimals and an optional currency suffix
    private class AmountInputFilter: InputFilter {
        private val pattern = Pattern.compile("([0-9]*)?(\\.[0-9]{0,2})?\\s?₽?")

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Builds the full text as it would be after this edit. For example, typing "5" after
            // "12" in "12 ₽" gives "125 ₽", which matches.
            val text = StringBuilder()
                .append(dest, 0, dstart)
                .append(source)
                .append(dest, dend, dest.length)
                .toString()
            // Returning the replaced slice of dest keeps the old text, so the edit is dropped.
            // Returning null accepts source unchanged. For example, "12.34" plus "5" gives
            // "12.345", which fails on the third decimal.
            return if (!pattern.matcher(text).matches()) dest.subSequence(dstart, dend) else null
        }
    }

    private fun addAmountFormatter() {
        addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (editable.isEmpty()) {
                    return
                }
                // The filter lets text such as ".5" through, so it is cleared here. The clear
                // fires this callback again with empty text, which returns early.
                if (!Character.isDigit(editable.first())) {
                    editable.clear()
                    return
                }
                val last = editable.last()
                if (last != CURRENCY_SIGN) {
                    // Detaching first stops this append from re-entering afterTextChanged. "12"
                    // becomes "12 ₽", and the parent's watcher still parses that full string.
                    removeTextChangedListener(this)
                    editable.append(' ').append(CURRENCY_SIGN)
                    addTextChangedListener(this)
                }
            }
        })
    }

    // Keeps the cursor and selection end before the currency suffix
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val text = text
        if (text != null && !text.isEmpty() && text.endsWith(" $CURRENCY_SIGN")) {
            val amountTextLength = text.length
            // Catches a caret or selection end placed after the space or after the sign. For "12
            // ₽" (length 4), an end of 3 or 4 is moved to 2, right after "12". The nested callback
            // then has an end below 3, so it does not loop.
            if (selEnd >= amountTextLength - 1) {
                if (selEnd == selStart) {
                    setSelection(amountTextLength - 2, amountTextLength - 2)
                } else {
                    setSelection(selStart, amountTextLength - 2)
                }
            }
        }
    }

    companion object {
        private const val CURRENCY_SIGN = '₽'
    }

    init {
        addAmountFormatter()
        // Assigning the array replaces any filters set earlier, such as those from XML attributes.
        filters = arrayOf(AmountInputFilter())
    }

}
