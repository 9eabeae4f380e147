/*
 * Text field that parses its text on every change through a replaceable parser and stores the
 * resulting state. An Invalid state adds an error entry to the drawable state. Each state is
 * published through a subject, which getInputValidationStateObservable turns into validity
 * booleans. The state is saved and restored in a Bundle next to the superclass state. On focus, a
 * still-unparsed state is filled in from the current text.
 */
package ru.pribelix.presentation.common.widget

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import ru.pribelix.R
import ru.pribelix.f.b.target.Target as InputState
import ru.pribelix.f.b.target.parse.RawTargetParser
import ru.pribelix.f.b.target.parse.TargetParser
import ru.pribelix.f.b.visibility.textOf
import ru.pribelix.presentation.common.widget.b.SimpleTextWatcher

open class TextInputStateEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.editTextStyle
): TextInputEditText(context, attrs, defStyleAttr) {

    var inputState: InputState = InputState.Nothing
        private set(value) {
            field = value
            // An Invalid state turns on the error drawable state, and any other state turns it
            // off.
            setErrorDrawableState(value is InputState.Invalid)
            inputStateSubject.onNext(value)

        }

    private var error = false

    var inputProcessor: TargetParser = RawTargetParser

    private fun setErrorDrawableState(error: Boolean) {
        // Refreshes drawables only when the flag actually flips, so repeated Invalid states cost
        // nothing extra.
        if (this.error != error) {
            this.error = error
            refreshDrawableState()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot to hold the single error state merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (error) {
            mergeDrawableStates(drawableState, errorStateSet)
        }
        return drawableState
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Nothing is the initial value. Text set during the superclass constructor, such as from
        // XML, reaches no watcher, because the watcher is added in init. That text is parsed here
        // on first focus.
        if (focused && inputState is InputState.Nothing) {
            inputState = inputProcessor.parse(textOf)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return Bundle().apply {
            putParcelable(SUPER_STATE_KEY, superState)
            putParcelable(INPUT_STATE_KEY, inputState)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable(SUPER_STATE_KEY))
            // Going through the setter re-emits the restored state and reapplies the error
            // drawable. A Bundle without the key throws.
            inputState = requireNotNull(state.getParcelable<InputState>(INPUT_STATE_KEY))
        } else {
            // State that is not a Bundle was not written by onSaveInstanceState above, so it goes
            // straight to the superclass.
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * The subject only delivers states emitted after subscription, so startWith puts the current
     * validity first. For example, a field already Valid emits true, then one value per later text
     * change.
     */
    fun getInputValidationStateObservable(): Observable<Boolean> = inputStateSubject
        .map(InputStateValidityMapper)
        .startWith(inputState is InputState.Valid)

    private object InputStateValidityMapper: Function<InputState, Boolean> {
        private fun isValid(inputState: InputState): Boolean = inputState is InputState.Valid
        override fun apply(t: InputState): Boolean = isValid(t)
    }

    companion object {
        private const val SUPER_STATE_KEY = "super_state"
        private const val INPUT_STATE_KEY = "input_state"
        private val errorStateSet = intArrayOf(R.attr.state_error)
    }

    init {
        addTextChangedListener(object: SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                inputState = inputProcessor.parse(s.toString())
            }
        })
    }

    /**
     * This is initialized after the init block, so the setter must not run before construction
     * ends. The watcher registered above only fires on later text changes.
     */
    private val inputStateSubject = PublishSubject.create<InputState>()
}
