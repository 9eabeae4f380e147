/*
 * LiveData for one-shot events: each setValue arms a shared pending flag, and the wrapping
 * observer forwards a value only if it can clear that flag. A value therefore reaches a single
 * observer once, and replay to new subscribers is suppressed. A value set while no observer is
 * active waits for the first one that becomes active.
 */
package ru.pribelix.f.b.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            if (Timber.treeCount() > 0) {
                Timber.w("Multiple observers registered but only one will be notified of changes.")
            }
        }

        // Deliver each set value to the observer only once
        super.observe(owner) {
            // compareAndSet makes the check and the clearing one atomic step, so a second delivery
            // of the same value finds false and is skipped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(t: T?) {
        // The flag must be armed before super.setValue, because super dispatches to active
        // observers synchronously.
        pending.set(true)
        super.setValue(t)
    }
}
