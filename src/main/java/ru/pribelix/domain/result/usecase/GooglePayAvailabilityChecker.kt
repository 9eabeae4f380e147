package ru.pribelix.domain.result.usecase

import com.google.android.gms.tasks.Tasks
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.pribelix.googlepay.GooglePayHelper

class GooglePayAvailabilityChecker(private val googlePayDataManager: GooglePayHelper) {

	private companion object {
		const val READY_TO_PAY_TIMEOUT_SECONDS = 5L
	}

	fun isReadyToPay(): Single<Boolean> {
		return Single.create<Boolean> { emitter ->
			try {
				val availabilityRequestFuture = googlePayDataManager.isReadyToPay()
				// This blocks the thread for up to five seconds. A timeout or a failed task
				// throws, and the exception goes to emitter.onError.
				val result = Tasks.await(availabilityRequestFuture, READY_TO_PAY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				if (!emitter.isDisposed) {
					emitter.onSuccess(result)
				}
			} catch (e: Exception) {
				emitter.onError(e)
			}
		}
	}
}
