package ru.pribelix.di;

import ru.pribelix.app.data.storage.SharingPreferences;
import ru.pribelix.auth.gateway.UserDataGateway;
import ru.pribelix.data.source.database.dao.DrawingDao;
import ru.pribelix.data.source.database.dao.EventDao;

/**
 * Yields the UserDataGateway that AuthModuleKt builds from sharing preferences plus the drawing
 * and event DAOs.
 */
public final class LocalStorageFactory implements dagger.internal.Factory<UserDataGateway> {
    private final javax.inject.Provider<SharingPreferences> remoteSourceProvider;
    private final javax.inject.Provider<DrawingDao> eventDaoProvider;
    private final javax.inject.Provider<EventDao> settingsDaoProvider;

    public LocalStorageFactory(javax.inject.Provider<SharingPreferences> remoteSource, javax.inject.Provider<DrawingDao> eventDao, javax.inject.Provider<EventDao> settingsDao) {
        remoteSourceProvider = remoteSource;
        eventDaoProvider = eventDao;
        settingsDaoProvider = settingsDao;
    }

    public static LocalStorageFactory create(javax.inject.Provider<SharingPreferences> remoteSource, javax.inject.Provider<DrawingDao> eventDao, javax.inject.Provider<EventDao> settingsDao) {
        return new LocalStorageFactory(remoteSource, eventDao, settingsDao);
    }

    public static UserDataGateway provideLocalStorage(SharingPreferences sharingPreferences, DrawingDao drawingDao, EventDao eventDao) {
        UserDataGateway userDataGateway = AuthModuleKt.provideUserDataGateway(sharingPreferences, drawingDao, eventDao);
        dagger.internal.Preconditions.checkNotNull(userDataGateway, "Cannot return null from a non-@Nullable @Provides method");
        return userDataGateway;
    }

    @Override
    public UserDataGateway get() {
        // The argument order must match provideLocalStorage: SharingPreferences, then DrawingDao,
        // then EventDao. eventDaoProvider holds the DrawingDao and settingsDaoProvider holds the
        // EventDao.
        return provideLocalStorage(remoteSourceProvider.get(), eventDaoProvider.get(), settingsDaoProvider.get());
    }
}
