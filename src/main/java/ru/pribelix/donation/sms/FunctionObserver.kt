/*
 * Adapts a plain Kotlin lambda into a LiveData Observer that forwards each value.
 */
package ru.pribelix.donation.sms

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }
}
