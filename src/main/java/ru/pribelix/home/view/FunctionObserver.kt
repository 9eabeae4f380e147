/*
 * Adapts a Kotlin lambda to a LiveData Observer of ActualNewsState, forwarding each change to it.
 */
package ru.pribelix.home.view

import androidx.lifecycle.Observer
import ru.pribelix.home.viewmodel.ActualNewsState

class FunctionObserver(private val function: (ActualNewsState) -> Unit) :
    Observer<ActualNewsState> {
    override fun onChanged(t: ActualNewsState) = function(t)
}
