/*
 * Runs as WorkManager background work that uploads cached Mindbox analytics events one at a time.
 * doWork injects the dependencies and then needs a push registration with an installation id and a
 * push token already sent to the server; without both, it asks for a retry. Each event becomes
 * either a click request or an async operation request, which is sent and awaited on the worker
 * thread. The run succeeds only when every event is either uploaded or discarded, and otherwise it
 * asks for a retry.
 */
package ru.pribelix.data.analytics.mindbox.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import javax.inject.Inject
import ru.pribelix.App
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.analytics.mindbox.model.MindboxEvent
import ru.pribelix.analytics.model.MindBoxRequestBuilder
import ru.pribelix.push.api.PushApi
import ru.pribelix.data.remote.analytics.network.model.Operation
import ru.pribelix.push.storage.PushTokenStorage
import ru.pribelix.push.contract.PushRegistrationStore

/**
 * Uploads cached events in ascending id order. An event is deleted when it cannot be turned into a
 * request, or in the doOnComplete block after its request.
 */
class UploadMindBoxEventsWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * These lateinit fields are filled only by the inject call at the start of doWork, and reading
     * one before that call throws.
     */
    @Inject
    lateinit var pushTokenUpdateStatusDataSource: PushTokenStorage

    @Inject
    lateinit var mindBoxPushRegistrationDao: PushRegistrationStore

    @Inject
    lateinit var mindBoxRequestParamsBuilder: MindBoxRequestBuilder

    @Inject
    lateinit var mindBoxAnalyticEventsDao: MindboxEventStorage

    @Inject
    lateinit var mindBoxAnalyticsApi: PushApi

    private fun uploadClickOperation(operation: Operation.ClickOperation): io.reactivex.Completable {
        return mindBoxAnalyticsApi.sendClick(
                operation.body,
                operation.endpointIdQueryParam
        )
    }

    private fun uploadAsyncOperation(operation: Operation.AsyncOperation): io.reactivex.Completable {
        // A null body selects the query-only call, which sends the same endpoint, device,
        // operation name and authorization with no request body.
        return if (operation.body == null) {
            mindBoxAnalyticsApi.sendOperationQuery(
                    operation.endpointIdQueryParam,
                    operation.deviceUUID,
                    operation.operationNameQueryParam,
                    operation.authorization
            )
        } else {
            mindBoxAnalyticsApi.sendOperation(
                    operation.body,
                    operation.endpointIdQueryParam,
                    operation.deviceUUID,
                    operation.operationNameQueryParam,
                    operation.authorization
            )
        }
    }

    private fun getInstallationId(): String? {
        val registration = mindBoxPushRegistrationDao.getRegistration()

        // Inside with, this is the installation id; because run is inline, each return exits
        // getInstallationId itself.
        with(registration?.installationId) {
            this ?: run {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.d("Unable to upload events to MindBox because pushes not registered yet.")
                }

                return null
            }

            // Even when an id is present, the upload waits until the push token update is marked
            // as done, and null is returned until then.
            if (!pushTokenUpdateStatusDataSource.isPushTokenUpdated()) {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.d("Unable to upload events to MindBox because push token was not sent to server yet.")
                }

                return null
            }

            return this
        }
    }

    private fun uploadCachedEvents(installationId: String): List<Boolean> {
        val eventsWereUploaded: MutableList<Boolean> = mutableListOf()
        val events = mindBoxAnalyticEventsDao.getAll()
                .sortedWith(EventIdComparator())

        with(events) {
            if (isNotEmpty()) {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.d("Trying to upload ${events.size} cached events to MindBox.")
                }
            } else {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.d("There is no cached events to upload to MindBox.'")
                }
            }
        }

        // Every event is attempted even after an earlier one fails, so one failure does not hold
        // back the rest; the list gets one flag per event.
        for (event in events) {
            eventsWereUploaded.add(uploadEvent(installationId, event))
        }

        return eventsWereUploaded
    }

    private fun uploadEvent(installationId: String, event: MindboxEvent): Boolean {
        if (timber.log.Timber.treeCount() > 0) {
            timber.log.Timber.d("Trying to upload event $event to MindBox.")
        }

        var eventWasUploaded = false

        val operation = mindBoxRequestParamsBuilder.buildRequest(installationId, event)
        if (operation == null) {
            if (timber.log.Timber.treeCount() > 0) {
                timber.log.Timber.w("Unable to create request params for MindBox event $event. Delete event.")
            }

            // An event whose request cannot be built counts as handled (true), so it is deleted
            // and never causes a retry.
            mindBoxAnalyticEventsDao.deleteById(event.id)

            return true
        }

        val uploadCompletable = when (operation) {
            is Operation.ClickOperation -> uploadClickOperation(operation)
            is Operation.AsyncOperation -> uploadAsyncOperation(operation)
        }

        // Any Throwable from blockingAwait() is only logged and leaves eventWasUploaded false, so doWork asks
        // for a retry.
        uploadCompletable
                .doOnComplete {
                    if (timber.log.Timber.treeCount() > 0) {
                        timber.log.Timber.d("Event $event was uploaded to MindBox.")
                    }

                    // The deletion runs inside doOnComplete, so it happens only after the call
                    // completes and before blockingAwait returns.
                    mindBoxAnalyticEventsDao.deleteById(event.id)
                }
                .also { completable ->
                    try {
                        completable.blockingAwait()
                        // If deleteById throws inside doOnComplete, RxJava passes the error on to
                        // blockingAwait, so the event counts as not uploaded.
                        eventWasUploaded = true
                    } catch (error: Throwable) {
                        if (timber.log.Timber.treeCount() > 0) {
                            timber.log.Timber.e(error, "Uploading to MindBox failed. Event: $event")
                        }
                    }
                }

        return eventWasUploaded
    }

    override fun doWork(): Result {
        App.getInstance(applicationContext).appComponent.inject(this)

        // Without an installation id no event is attempted, and the whole run is retried under the
        // backoff set by the scheduler.
        val installationId = getInstallationId() ?: return Result.retry()
        val eventsWereUploaded = uploadCachedEvents(installationId)

        // Example: the flags [true, false, true] give a retry; the two handled events are already
        // deleted, so the retry reads only the events still stored.
        if (eventsWereUploaded.any { !it }) {
            if (timber.log.Timber.treeCount() > 0) {
                timber.log.Timber.d("Some events weren't uploaded to MindBox, will retry later.")
            }

            return Result.retry()
        }

        // An empty list, meaning no cached events, still ends in success, only without this log.
        if (eventsWereUploaded.isNotEmpty()) {
            if (timber.log.Timber.treeCount() > 0) {
                timber.log.Timber.d("All events were uploaded to MindBox.")
            }
        }

        return Result.success()
    }

    class EventIdComparator : Comparator<MindboxEvent> {
        override fun compare(o1: MindboxEvent, o2: MindboxEvent): Int {
            return compareValues(o1.id, o2.id)
        }
    }
}
