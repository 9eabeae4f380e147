/*
 * Declares the root of the app's dependency graph. It covers member injection for the App, the two
 * push workers, the MindBox upload worker and the FCM service, plus getters for the feature
 * subcomponents. It also gives direct access to the api analytics tracker and the rate-prompt
 * checker. The nested builder receives a Context before build, and that Context is what providers
 * such as provideResourcesProvider and provideDeviceIdProvider take.
 */
package ru.pribelix.di

import android.content.Context
import ru.pribelix.App
import ru.pribelix.common.notifications.fcm.AppFcmService
import ru.pribelix.common.push.worker.RegisterPushesWorker
import ru.pribelix.common.push.worker.UpdatePushTokenWorker
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.core.rate.RatePromptChecker
import ru.pribelix.data.analytics.mindbox.work.UploadMindBoxEventsWorker
import ru.pribelix.donation.di2.DonationComponent
import ru.pribelix.donormap.di.DonorMapComponent
import ru.pribelix.donor.registration.di.RegistrationComponent
import ru.pribelix.presentation.drawing.di.DrawingComponent
import ru.pribelix.presentation.drawing.choice.di.DrawingsComponent
import ru.pribelix.drawing.start.di.DrawingStartComponent
import ru.pribelix.di.launch.LaunchComponent
import ru.pribelix.news.di.NewsComponent
import ru.pribelix.di.cards.CardsComponent
import ru.pribelix.presentation.profile.di.ProfileComponent
import ru.pribelix.profile.username.di.UserNameComponent
import ru.pribelix.di.providers.SharingComponent

interface AppComponent {

    fun inject(app: App)

    fun inject(worker: UpdatePushTokenWorker)

    fun inject(worker: RegisterPushesWorker)

    fun inject(worker: UploadMindBoxEventsWorker)

    fun inject(service: AppFcmService)

    fun getDrawingComponent(): DrawingComponent

    /**
     * This is the api AnalyticsTracker, the type provideAnalyticsEventAdapter returns, not the
     * amplitude interface of the same simple name.
     */
    val analyticsTracker: AnalyticsTracker

    fun getSharingComponent(): SharingComponent

    fun getRatePromptChecker(): RatePromptChecker
    fun getCardsComponent(): CardsComponent
    fun getUserNameComponent(): UserNameComponent
    fun getNewsComponent(): NewsComponent
    val launchComponent: LaunchComponent
    fun getDonorMapComponent(): DonorMapComponent

    fun getDrawingsComponent(): DrawingsComponent

    fun getProfileComponent(): ProfileComponent

    fun getDrawingStartComponent(): DrawingStartComponent

    fun getDonationComponent(): DonationComponent

    fun getRegistrationComponent(): RegistrationComponent

    interface AppComponentBuilder {
        fun build(): AppComponent

        /**
         * Returns the builder itself, so context(...) and build() can be chained.
         */
        fun context(context: Context): AppComponentBuilder
    }
}
