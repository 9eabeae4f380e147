/*
 * Runs the push registration use case as a WorkManager job and maps its status onto a work result.
 * The worker injects its own use case at the start of doWork, so the field is set before it is
 * read. The call blocks the worker thread until the Single finishes.
 */
package ru.pribelix.common.push.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import javax.inject.Inject
import ru.pribelix.App
import ru.pribelix.push.model2.RegistrationStatus
import ru.pribelix.push.usecase.ObservePushRegistrationUseCase

class RegisterPushesWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    @Inject
    lateinit var registerPushesUseCase: ObservePushRegistrationUseCase

    override fun doWork(): Result {
        App.getInstance(applicationContext).appComponent.inject(this)

        if (timber.log.Timber.treeCount() > 0) {
            timber.log.Timber.d("Trying to register pushes.")
        }

        // Any thrown error, including one raised by blockingGet, becomes null here, so it is
        // handled the same way as FAIL.
        val result = runCatching {
            registerPushesUseCase.execute().blockingGet()
        }.getOrNull()

        when(result) {
            RegistrationStatus.SUCCESS -> {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.d("Pushes are successfully registered.")
                }
                return Result.success()
            }
            // ALREADY_REGISTERED also counts as success, so the job is not retried.
            RegistrationStatus.ALREADY_REGISTERED -> {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.d("Pushes are already registered.")
                }
                return Result.success()
            }
            RegistrationStatus.FAIL,
            null -> {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.e("Failed to register pushes; will retry.")
                }
                return Result.retry()
            }
        }
    }
}
