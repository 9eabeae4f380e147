/*
 * Holds the latest keyboard state in a ViewModel and exposes it read-only as LiveData, with all
 * writes going through setState.
 */
package ru.pribelix.f.b.keyboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class KeyboardViewModel : ViewModel() {

    private val state = MutableLiveData<KeyboardState>()
    fun getState(): LiveData<KeyboardState> = state

    fun setState(keyboardState: KeyboardState) {
        // Assigning value must happen on the main thread, and observers get nothing until the
        // first call.
        state.value = keyboardState
    }
}
