/*
 * Forwards every checked-state change of a compound button into an RxJava emitter, passing only
 * the new state and not the button.
 */
package ru.pribelix.f.b.visibility

import android.widget.CompoundButton
import io.reactivex.ObservableEmitter

internal class CheckedChangeForwarder(
    private val emitter: ObservableEmitter<Boolean>
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        emitter.onNext(isChecked)
    }
}
