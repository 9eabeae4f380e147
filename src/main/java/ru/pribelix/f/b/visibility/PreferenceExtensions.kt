/*
 * Turns preference changes into an Rx stream that emits Unit each time the key of a KeyRoute
 * option changes; any other Route kind never emits.
 */
package ru.pribelix.f.b.visibility

import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.functions.Cancellable
import ru.pribelix.ui.navigation.Route

fun SharedPreferences.observeChanges(option: Route): Observable<Unit> {
    return Observable.create<Unit> { emitter ->
        val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
                if(option is Route.KeyRoute && option.key == key) {
                    emitter.onNext(Unit)
                }
            }
        }
        // Disposing the subscription unregisters the listener, so it lives only as long as the
        // subscription.
        emitter.setCancellable(object : Cancellable {
            override fun cancel() {
                unregisterOnSharedPreferenceChangeListener(listener)
            }
        })
        registerOnSharedPreferenceChangeListener(listener)
    }
}
