/*
 * Enqueues a one-time RegisterPushesWorker run that waits for a network connection and retries
 * with linear backoff. It joins the unique work chain shared with the token updates, so
 * registration and updates execute in order.
 */
package ru.pribelix.common.push.worker.scheduling

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.pribelix.common.push.worker.RegisterPushesWorker
import java.util.concurrent.TimeUnit

class RegisterPushesScheduler {

    fun enqueueRegistration() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // With linear backoff from BACKOFF_SECONDS, retries come after about 10 s, 20 s, 30 s and
        // so on.
        val request = OneTimeWorkRequest.Builder(
                RegisterPushesWorker::class.java
            )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                BACKOFF_SECONDS, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .build()
        // This unique name is shared with UpdatePushTokenScheduler: appended, the registration and
        // the token updates run one after another, none cancelling another.
        WorkManager.getInstance()
            .beginUniqueWork(
                KEY_UPDATE_PUSH_TOKEN_WORK,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request)
            .enqueue()
    }

    companion object {
        /**
         * Must equal the name in UpdatePushTokenScheduler to keep both in one chain.
         */
        private const val KEY_UPDATE_PUSH_TOKEN_WORK = "update_push_token_work"
        private const val BACKOFF_SECONDS = 10L
    }
}
