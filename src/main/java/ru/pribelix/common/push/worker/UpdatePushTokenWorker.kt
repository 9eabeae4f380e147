package ru.pribelix.common.push.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import javax.inject.Inject
import ru.pribelix.App
import ru.pribelix.push.PushTokenProvider
import ru.pribelix.push.usecase.RegisterPushTokenUseCase

class UpdatePushTokenWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    @Inject
    lateinit var updatePushTokenUseCase: RegisterPushTokenUseCase

    override fun doWork(): Result {
        // Fields are injected at the start of every run, before the use case is read.
        App.getInstance(applicationContext).appComponent.inject(this)
        if (timber.log.Timber.treeCount() > 0) {
            timber.log.Timber.d("Starting push token updating work.")
        }

        // Берем текущий push токен из аргументов.
        // Если не нашли в аргументах - запрашиваем самостоятельно.
        val currentToken = inputData.getString("arg_push_token")
            ?: try {
                // Fetched only when no token came under arg_push_token; a fetch failure retries
                // the whole work.
                PushTokenProvider.fetchToken()
            } catch (error: Throwable) {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.e(error, "Failed to obtain current Push Token; will retry.")
                }
                // This return exits doWork directly from inside the elvis branch.
                return Result.retry()
            }

        // Пытаемся обновить текущий токен
        val result = runCatching {
            // blockingGet blocks this worker thread; an exception from the use case becomes null
            // and leads to retry.
            updatePushTokenUseCase.execute(currentToken).blockingGet()
        }.getOrNull()

        return when {
            // Если то что вернулось не null и оно считается успешным - возвращаем Result.success()
            result != null && result.isSuccess -> {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.d("Successfully updated current Push Token.")
                }
                Result.success()
            }

            // Если любая ошибка была в процессе или успешного результата не было получено - возвращаем Result.retry()
            else -> {
                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.e("Failed to update Push Token; will retry.")
                }
                Result.retry()
            }
        }
    }
}
