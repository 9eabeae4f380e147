/*
 * Decides whether to show a rating prompt, using a call counter and a handled flag kept in
 * preferences plus the donation count from the user gateway; the check runs only when the returned
 * Single is subscribed.
 */
package ru.pribelix.core.rate

import io.reactivex.Single
import java.util.concurrent.Callable
import ru.pribelix.app.data.storage.SharingPreferences
import ru.pribelix.auth.gateway.UserDataGateway

class RatePromptChecker(
    private val userDataGateway: UserDataGateway,
    private val appPreferences: SharingPreferences
) {
    fun shouldShowRatingPrompt(): Single<Boolean> = Single.fromCallable(Callable {
        if (appPreferences.isRateDialogHandled) return@Callable false
        val counter = appPreferences.rateDialogCounter + 1
        // The counter is only stored while it stays below the threshold
        if (counter < 3) {
            appPreferences.setRateDialogCounter(counter)
            return@Callable false
        }
        userDataGateway.getDonationCount() >= 1
    })

    fun markRateDialogHandled() = appPreferences.markRateDialogHandled()

    fun resetCounter() = appPreferences.setRateDialogCounter(0)
}
