/*
 * Stores a first-launch flag in SharedPreferences; reads return true until setAppWasLaunched
 * writes false.
 */
package ru.pribelix.data.launch.local

import android.content.SharedPreferences
import androidx.core.content.edit

class LaunchStatusStorage(private val sharedPreferences: SharedPreferences) {

    private companion object {
        const val KEY_FIRST_APP_LAUNCH = "is_first_app_launch"
    }

    fun isFirstAppLaunch(): Boolean {
        return sharedPreferences.getBoolean(KEY_FIRST_APP_LAUNCH, true)
    }

    fun setAppWasLaunched() {
        // The edit extension applies the change without a synchronous commit, so the write may
        // finish after this method returns.
        sharedPreferences.edit {
            putBoolean(KEY_FIRST_APP_LAUNCH, false)
        }
    }
}
