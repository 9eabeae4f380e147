package ru.pribelix.di;

import ru.pribelix.app.data.storage.SharingPreferences;
import ru.pribelix.auth.gateway.UserDataGateway;
import ru.pribelix.data.source.database.dao.DrawingDao;
import ru.pribelix.data.source.database.dao.EventDao;

/**
 * Yields the UserDataGateway that AuthModuleKt builds from sharing preferences plus the drawing
 * and event DAOs.
 */
public final class LocalStorageFactory implements d.a.b_2<UserDataGateway> {
    private final f.a.a_2<SharingPreferences> remoteSourceProvider;
    private final f.a.a_2<DrawingDao> eventDaoProvider;
    private final f.a.a_2<EventDao> settingsDaoProvider;

    public LocalStorageFactory(f.a.a_2<SharingPreferences> remoteSource, f.a.a_2<DrawingDao> eventDao, f.a.a_2<EventDao> settingsDao) {
        remoteSourceProvider = remoteSource;
        eventDaoProvider = eventDao;
        settingsDaoProvider = settingsDao;
    }

    public static LocalStorageFactory create(f.a.a_2<SharingPreferences> remoteSource, f.a.a_2<DrawingDao> eventDao, f.a.a_2<EventDao> settingsDao) {
        return new LocalStorageFactory(remoteSource, eventDao, settingsDao);
    }

    public static UserDataGateway provideLocalStorage(SharingPreferences sharingPreferences, DrawingDao drawingDao, EventDao eventDao) {
        UserDataGateway userDataGateway = AuthModuleKt.provideUserDataGateway(sharingPreferences, drawingDao, eventDao);
        d.a.d_2.c(userDataGateway, "Cannot return null from a non-@Nullable @Provides method");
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
