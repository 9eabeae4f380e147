/*
 * Provider functions for auth, user data and notification objects. FirebaseCardRepository, over
 * FirebaseAuth and Firestore, serves as the AuthUserDataGateway behind GetCurrentUserUseCase and
 * SavedCardsRepository. UserLocalDataRepository, over SharingPreferences and the drawing and event
 * DAOs, serves as the UserDataGateway behind UserNameUseCase and RatePromptChecker. The other
 * functions wrap a Context, Gson or the api AnalyticsTracker in notification classes.
 */
package ru.pribelix.di

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.gson.Gson
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.notification.display.NotificationPresenter
import ru.pribelix.core.navigation.NotificationClickHandler
import ru.pribelix.notification.parser.PushMessageParser
import ru.pribelix.core.rate.RatePromptChecker
import ru.pribelix.donation.payment.mapper.SmsPaymentDataMapper
import ru.pribelix.app.data.storage.SharingPreferences
import ru.pribelix.data.source.database.dao.DrawingDao
import ru.pribelix.data.source.database.dao.EventDao
import ru.pribelix.d.k.adapters.FirebaseCardRepository
import ru.pribelix.d.k.adapters.UserLocalDataRepository
import ru.pribelix.d.k.mappers.DonationMapper
import ru.pribelix.d.k.mappers.PaymentMapper
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.auth.usecase.GetCurrentUserUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository

fun provideAuthUserDataGateway(): AuthUserDataGateway {
    return FirebaseCardRepository(
        firebaseAuth = FirebaseAuth.getInstance(),
        firebaseFirestore = FirebaseFirestore.getInstance().apply {
            // Firestore accepts settings only before its shared instance is first used, so this
            // must run before any other code touches FirebaseFirestore.getInstance(). With
            // persistence off, no on-disk cache of documents is kept.
            this.setFirestoreSettings(FirebaseFirestoreSettings.Builder().also { it.setPersistenceEnabled(false) }.build()) },
        firestoreDataMapper = SmsPaymentDataMapper()
    )
}

fun provideGetCurrentUserUseCase(
    authUserDataGateway: AuthUserDataGateway
): GetCurrentUserUseCase {
    return GetCurrentUserUseCase(authUserDataGateway)
}

fun provideUserNameUseCase(
    userDataGateway: UserDataGateway
): UserNameUseCase {
    return UserNameUseCase(userDataGateway)
}

fun provideSavedCardsRepository(
    authUserDataGateway: AuthUserDataGateway
): SavedCardsRepository {
    return SavedCardsRepository(authUserDataGateway)
}

fun provideNotificationPresenter(context: Context): NotificationPresenter {
    return NotificationPresenter(context)
}

fun providePushMessageParser(gson: Gson): PushMessageParser = PushMessageParser(gson = gson)

fun provideNotificationClickHandler(
    analyticsTracker: AnalyticsTracker
) = NotificationClickHandler(analyticsTracker)

fun provideRatePromptChecker(
    userDataGateway: UserDataGateway,
    appPreferences: SharingPreferences,
) = RatePromptChecker(userDataGateway, appPreferences)

/**
 * The DAO passed as donationEntityDao becomes the repository's donationHistoryDao and is paired
 * with PaymentMapper, while drawingsDao is paired with DonationMapper.
 */
fun provideUserDataGateway(
    appPreferences: SharingPreferences,
    drawingsDao: DrawingDao,
    donationEntityDao: EventDao
): UserDataGateway = UserLocalDataRepository(
    appPreferences = appPreferences,
    drawingsDao = drawingsDao,
    donationHistoryDao = donationEntityDao,
    drawingsMapper = DonationMapper(),
    donationHistoryMapper = PaymentMapper()
)
