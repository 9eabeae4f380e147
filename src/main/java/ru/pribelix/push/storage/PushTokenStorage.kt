/*
 * Keeps a SharedPreferences flag for whether the push token was updated. It reads false until
 * markPushTokenUpdated sets it, and nothing here clears it.
 */
package ru.pribelix.push.storage

import android.content.SharedPreferences
import androidx.core.content.edit

class PushTokenStorage(private val sharedPreferences: SharedPreferences) {

    private companion object {
        const val KEY_PUSH_UPDATED = "key_push_token_updated"
    }

    fun isPushTokenUpdated(): Boolean {
        return sharedPreferences.getBoolean(KEY_PUSH_UPDATED, false)
    }

    fun markPushTokenUpdated() {
        sharedPreferences.edit {
            putBoolean(KEY_PUSH_UPDATED, true)
        }
    }
}
