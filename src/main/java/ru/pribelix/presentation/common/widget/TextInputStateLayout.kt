/*
 * After inflation, hooks focus on the child field when it is a TextInputStateEditText. When focus
 * leaves while the field's state is Invalid, the layout shows an error, and it clears the error on
 * any other focus change.
 */
package ru.pribelix.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.textfield.TextInputLayout
import ru.pribelix.R
import ru.pribelix.f.b.target.Target as InputState

class TextInputStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.textInputStyle
): TextInputLayout(context, attrs, defStyleAttr) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        (editText as? TextInputStateEditText)?.let {
            // This replaces any focus listener already set on the field.
            it.setOnFocusChangeListener {
                    _,
                    hasFocus ->
                error = if (!hasFocus && it.inputState is InputState.Invalid) " " else null
            }
        }
    }

}
