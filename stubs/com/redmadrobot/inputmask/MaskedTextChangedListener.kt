// Stands in for com.redmadrobot.inputmask.MaskedTextChangedListener (RedMadRobot input-mask-android),
// which is not served here. Only installOn(EditText, format) is called; the mask syntax kept is the
// library's: [0] digit, [9] optional digit, [A] letter, [a] optional letter, [_] letter or digit,
// [-] optional letter or digit; everything outside brackets is a literal, e.g. "+7 [000] [000]-[00]-[00]".
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MaskedTextChangedListener(
    primaryFormat: String,
    private val field: EditText
) : TextWatcher {

    private class Slot(val literal: Char?, val accepts: (Char) -> Boolean, val optional: Boolean)

    private val slots: List<Slot> = parse(primaryFormat)

    private var editing = false
    private var inserting = true

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Literals after the last character are filled in only while the text grows, so erasing works.
        inserting = after >= count
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        val formatted = apply(s.toString(), inserting)
        if (formatted != s.toString()) {
            editing = true
            s.replace(0, s.length, formatted)
            editing = false
        }
        if (field.text === s && field.selectionEnd != s.length) field.setSelection(s.length)
    }

    /**
     * Puts the input's accepted characters into the mask's slots, in order: characters no slot
     * takes are dropped, literals are written where the mask has them (an input character equal to
     * the literal is taken as that literal), and the text ends where the input or the mask ends.
     */
    fun apply(input: String, autocomplete: Boolean): String {
        val out = StringBuilder()
        var i = 0
        for (slot in slots) {
            if (i >= input.length) {
                // Trailing literals up to the next slot are added while typing.
                if (autocomplete && slot.literal != null) {
                    out.append(slot.literal)
                    continue
                }
                break
            }
            if (slot.literal != null) {
                out.append(slot.literal)
                if (input[i] == slot.literal) i++
                continue
            }
            while (i < input.length && !slot.accepts(input[i])) i++
            if (i < input.length) {
                out.append(input[i])
                i++
            } else if (!slot.optional) {
                break
            }
        }
        return out.toString()
    }

    companion object {

        /**
         * Attaches a listener that keeps the field's text in the given mask, and returns it.
         */
        @JvmStatic
        fun installOn(editText: EditText, primaryFormat: String): MaskedTextChangedListener {
            val listener = MaskedTextChangedListener(primaryFormat, editText)
            editText.addTextChangedListener(listener)
            return listener
        }

        private fun parse(format: String): List<Slot> {
            val slots = ArrayList<Slot>()
            var inBrackets = false
            for (c in format) {
                when {
                    c == '[' -> inBrackets = true
                    c == ']' -> inBrackets = false
                    !inBrackets -> slots.add(Slot(c, { false }, false))
                    c == '0' -> slots.add(Slot(null, Char::isDigit, false))
                    c == '9' -> slots.add(Slot(null, Char::isDigit, true))
                    c == 'A' -> slots.add(Slot(null, Char::isLetter, false))
                    c == 'a' -> slots.add(Slot(null, Char::isLetter, true))
                    c == '_' -> slots.add(Slot(null, Char::isLetterOrDigit, false))
                    c == '-' -> slots.add(Slot(null, Char::isLetterOrDigit, true))
                    else -> slots.add(Slot(c, { false }, false))
                }
            }
            return slots
        }
    }
}
