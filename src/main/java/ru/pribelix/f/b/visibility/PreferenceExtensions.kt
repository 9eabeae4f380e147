package ru.pribelix.f.b.visibility

import android.content.SharedPreferences
import e.b.k_2
import e.b.x.d_2
import ru.pribelix.ui.navigation.Route

fun SharedPreferences.observeChanges(option: Route): k_2<Unit> {
    return k_2.o<Unit> { emitter ->
        val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
                // Only a KeyRoute whose key equals the changed key passes. Any other Route never
                // does.
                if(option is Route.KeyRoute && option.key == key) {
                    emitter.e(Unit)
                }
            }
        }
        // The cancel callback is set before registering, so the listener is removed whenever it
        // fires.
        emitter.c(object : d_2 {
            override fun cancel() {
                unregisterOnSharedPreferenceChangeListener(listener)
            }
        })
        registerOnSharedPreferenceChangeListener(listener)
    }
}
