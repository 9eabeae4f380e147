/*
 * Dagger factory for UserDataGateway: get() pulls SharingPreferences, DrawingDao and EventDao from
 * their three providers and hands them to provideUserDataGateway, which has AuthModuleKt assemble
 * the gateway. Nothing is cached, so each get() calls all three providers again, and their own
 * scoping decides whether the same objects come back.
 */
package ru.pribelix.di;

import ru.pribelix.app.data.storage.SharingPreferences;
import ru.pribelix.auth.gateway.UserDataGateway;
import ru.pribelix.data.source.database.dao.DrawingDao;
import ru.pribelix.data.source.database.dao.EventDao;

public final class LocalStorageFactory implements dagger.internal.Factory<UserDataGateway> {
    private final javax.inject.Provider<SharingPreferences> sharingPreferencesProvider;
    private final javax.inject.Provider<DrawingDao> drawingDaoProvider;
    /**
     * Holds the EventDao provider, whose value becomes the third argument passed to AuthModuleKt.
     */
    private final javax.inject.Provider<EventDao> donationHistoryDaoProvider;

    public LocalStorageFactory(javax.inject.Provider<SharingPreferences> sharingPreferences, javax.inject.Provider<DrawingDao> drawingDao, javax.inject.Provider<EventDao> donationHistoryDao) {
        sharingPreferencesProvider = sharingPreferences;
        drawingDaoProvider = drawingDao;
        donationHistoryDaoProvider = donationHistoryDao;
    }

    public static LocalStorageFactory create(javax.inject.Provider<SharingPreferences> sharingPreferences, javax.inject.Provider<DrawingDao> drawingDao, javax.inject.Provider<EventDao> donationHistoryDao) {
        return new LocalStorageFactory(sharingPreferences, drawingDao, donationHistoryDao);
    }

    public static UserDataGateway provideUserDataGateway(SharingPreferences sharingPreferences, DrawingDao drawingDao, EventDao donationHistoryDao) {
        UserDataGateway userDataGateway = AuthModuleKt.provideUserDataGateway(sharingPreferences, drawingDao, donationHistoryDao);
        // A null gateway is rejected with a NullPointerException carrying this message, so callers
        // of get() never receive null.
        dagger.internal.Preconditions.checkNotNull(userDataGateway, "Cannot return null from a non-@Nullable @Provides method");
        return userDataGateway;
    }

    @Override
    public UserDataGateway get() {
        // The argument order must match provideUserDataGateway: SharingPreferences, then DrawingDao,
        // then EventDao.
        return provideUserDataGateway(sharingPreferencesProvider.get(), drawingDaoProvider.get(), donationHistoryDaoProvider.get());
    }
}
