/*
 * A Timber tree that forwards only ERROR-priority logs to Crashlytics as custom keys, and also
 * records the throwable when one is passed.
 */
package ru.pribelix.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) {
            FirebaseCrashlytics.getInstance().setCustomKey("PRIORITY", priority)
            FirebaseCrashlytics.getInstance().setCustomKey("HANDLED_ERROR", "Log handled error report: $message")
            // Without a throwable only the keys are set; no exception is recorded.
            t?.let { FirebaseCrashlytics.getInstance().recordException(it) }
        }
    }
}
