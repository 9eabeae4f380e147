/*
 * Small standalone helpers for Android views and insets: an Rx stream of check-box changes, an
 * alpha reading on a 0 to 255 scale, EditText text that is never null, layout inflation with this
 * group as parent, link spans drawn without underlines, focusing a field and showing the keyboard,
 * and copying window insets with chosen sides replaced.
 */
package ru.pribelix.f.b.visibility

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.annotation.LayoutRes
import androidx.core.view.WindowInsetsCompat
import io.reactivex.Observable
import kotlin.math.roundToInt

/**
 * Emits each later checked state, not the current one on subscribe. Subscribing replaces any
 * listener already set on this box; disposing removes it.
 */
fun CheckBox.checkedChanges(): Observable<Boolean> = Observable.create { emitter ->
    setOnCheckedChangeListener(CheckedChangeForwarder(emitter))
    emitter.setCancellable { setOnCheckedChangeListener(null) }
}

/**
 * Maps the float alpha range 0..1 onto 0..255 and rounds to the nearest integer; for example,
 * alpha 0.5 gives 127.5, which rounds to 128.
 */
val View.alphaValue get() = (alpha * 255f).roundToInt()

/**
 * Returns an empty string instead of null when the editable text is missing.
 */
val EditText.textOf: String
    get() = text?.toString() ?: ""

/**
 * This group is passed as the parent so the layout's root params are resolved against it, but by
 * default the view is not attached and the caller must add it.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

// Replaces every link span with one that draws without an underline
@Suppress("DEPRECATION")
fun CheckBox.stripLinkUnderlines() {
    // Spans are swapped on this copy, so the box shows no change until the copy is assigned back
    // below.
    val spannable = SpannableString(this.text)
    for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        object : URLSpan(span.url) {
            override fun onClick(widget: View) {
                // After the link opens, the widget's pending input events, such as a queued click,
                // are cancelled so the same tap is not also handled by the box.
                super.onClick(widget)
                widget.cancelPendingInputEvents()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link colour from the base draw state and turns only the underline off.
                ds.isUnderlineText = false
            }
        }.run {
            // The new span covers the old span's exact start and end, but it gets flags 0 instead
            // of the old span's flags.
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            spannable.setSpan(this, start, end, 0)
        }
    }
    // Assigning the modified copy is the step that makes the replacement spans visible.
    this.text = spannable
}

/**
 * Focus is requested before the keyboard is asked for, and showSoftInput is called with no flags.
 */
fun EditText.focusAndShowKeyboard() {
    requestFocus()
    context.getInputMethodManager().showSoftInput(this, 0)
}

/**
 * Each side defaults to the current system window inset, so callers name only the sides they
 * change; for example, withSystemInsets(top = 0) keeps left, right and bottom and sets the top to
 * zero.
 */
@Suppress("DEPRECATION")
fun WindowInsetsCompat.withSystemInsets(
    left: Int = getSystemWindowInsetLeft(),
    top: Int = getSystemWindowInsetTop(),
    right: Int = getSystemWindowInsetRight(),
    bottom: Int = getSystemWindowInsetBottom()
): WindowInsetsCompat = replaceSystemWindowInsets(left, top, right, bottom)
