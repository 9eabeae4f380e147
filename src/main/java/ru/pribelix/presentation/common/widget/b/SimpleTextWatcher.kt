/*
 * Implements every TextWatcher callback as an empty body, so subclasses override only the
 * callbacks they need.
 */
package ru.pribelix.presentation.common.widget.b

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {
	override fun afterTextChanged(editable: Editable) {}
	override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
	override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
}
