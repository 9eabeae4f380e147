/*
 * Adapts a builder lambda to ViewModelProvider.Factory. Each create call invokes the builder anew,
 * and modelClass is never inspected.
 */
package ru.pribelix.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory<VM : ViewModel>(
    private val builder: () -> VM
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (builder() as? T
            ?: throw IllegalStateException("builder function returns ViewModel of incorrect type"))
    }
}
