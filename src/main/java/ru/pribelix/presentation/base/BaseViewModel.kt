/*
 * Collects Rx subscriptions registered through track and disposes them together when the view
 * model is cleared. onCleared is final, so subclasses cannot bypass that disposal.
 */
package ru.pribelix.presentation.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    final override fun onCleared() {
        disposables.dispose()
    }

    fun Disposable.track(): Disposable {
        disposables.add(this)
        return this
    }
}
