/*
 * Enqueues a one-time UpdatePushTokenWorker run that carries the push token as input data,
 * requires a network connection and retries with linear backoff. The run is appended to the same
 * unique chain as registration.
 */
package ru.pribelix.common.push.worker.scheduling

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.pribelix.common.push.worker.UpdatePushTokenWorker
import java.util.concurrent.TimeUnit

class UpdatePushTokenScheduler {

    fun enqueueUpdate(pushToken: String?) {
        // A null token leaves KEY_PUSH_TOKEN out, so the input data then holds no token entry.
        val args = Data.Builder()
            .apply { if (pushToken != null) putString(KEY_PUSH_TOKEN, pushToken) }
            .build()
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(
                UpdatePushTokenWorker::class.java
            )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                BACKOFF_SECONDS, TimeUnit.SECONDS)
            .setInputData(args)
            .setConstraints(constraints)
            .build()
        // Same unique name as RegisterPushesScheduler: the update is appended, so it runs after a
        // pending registration (and after earlier tokens, the newest token last).
        WorkManager.getInstance()
            .beginUniqueWork(
                KEY_UPDATE_PUSH_TOKEN_WORK,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request)
            .enqueue()
    }

    companion object {
        /**
         * Under APPEND_OR_REPLACE, failed or cancelled work in the chain is dropped and this
         * update starts a new sequence, so a failed registration does not block it.
         */
        private const val KEY_UPDATE_PUSH_TOKEN_WORK = "update_push_token_work"
        private const val KEY_PUSH_TOKEN = "arg_push_token"
        private const val BACKOFF_SECONDS = 10L
    }
}
