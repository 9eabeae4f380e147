/*
 * Builds a PushTokenStorage over the given SharedPreferences, making a new instance on each call.
 */
package ru.pribelix.di

import android.content.SharedPreferences
import ru.pribelix.push.storage.PushTokenStorage

fun providePushTokenStorage(
    sharedPreferences: SharedPreferences
) = PushTokenStorage(sharedPreferences)
