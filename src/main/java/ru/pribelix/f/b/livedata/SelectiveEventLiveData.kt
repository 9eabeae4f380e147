/*
 * LiveData that delivers values picked by the selector at most once per set, while every other
 * value reaches observers normally, including on re-subscription. Each setValue arms a shared
 * pending flag, and the wrapping observer clears it on the first delivery of a selected value.
 * Because of this, later redeliveries of that same value are dropped.
 */
package ru.pribelix.f.b.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class SelectiveEventLiveData<T>(
    private val singleEventSelector: (T) -> Boolean
) : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            if (Timber.treeCount() > 0) {
                Timber.w("Multiple observers registered but only one will be notified of changes.")
            }
        }

        // Selected values are delivered only once, all others every time
        super.observe(owner) {
            if (singleEventSelector(it)) {
                // The flag is shared across observers, so only the first one to see a selected
                // value gets it. A selected value set while nobody is active stays pending until
                // the first observer becomes active.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(it)
                }
            } else {
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(t: T?) {
        // Arming before super.setValue matters, because super dispatches synchronously to active
        // observers that check this flag.
        pending.set(true)
        super.setValue(t)
    }
}
