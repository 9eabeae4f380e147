/*
 * Schedules a one-time upload of cached Mindbox events that may run only while the network is
 * connected. When a request under the shared tag is still waiting, it logs and returns without
 * adding one. Otherwise it appends a request to a named unique chain, with exponential backoff
 * starting at 10 seconds.
 */
package ru.pribelix.data.analytics.mindbox.work

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class UploadMindBoxEventsScheduler {

    fun enqueue() {
        // get() blocks the calling thread until WorkManager returns the work list.
        val workInfos = WorkManager
                .getInstance()
                .getWorkInfosByTag("upload_mind_box_events_work_tag")
                .get()

        // Only the ENQUEUED state counts, so a running, blocked or finished request does not stop
        // a new one from being appended.
        val maybeWorkerEnqueued = workInfos.any {
            it.state == WorkInfo.State.ENQUEUED
        }

        if (maybeWorkerEnqueued) {
            if (timber.log.Timber.treeCount() > 0) {
                timber.log.Timber.d("Enqueued UploadMindBoxEventsWorker requests already present.")
            }

            return
        }

        val enqueueConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        val enqueueRequest = OneTimeWorkRequest.Builder(UploadMindBoxEventsWorker::class.java)
                .setConstraints(enqueueConstraints)
                .addTag("upload_mind_box_events_work_tag")
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.SECONDS)
                .build()

        WorkManager.getInstance()
                .enqueueUniqueWork(
                        "upload_mind_box_events_work",
                        ExistingWorkPolicy.APPEND,
                        enqueueRequest
                )
                .result

        if (timber.log.Timber.treeCount() > 0) {
            timber.log.Timber.d("UploadMindBoxEventsWorker enqueued.")
        }
    }
}
