package ru.pribelix.di;

import android.content.SharedPreferences;

import ru.pribelix.push.storage.PushTokenStorage;

/**
 * Yields the PushTokenStorage that PreferencesModuleKt builds from a SharedPreferences.
 */
public final class PreferencesStorageFactory implements d.a.b_2<PushTokenStorage> {
    private final f.a.a_2<SharedPreferences> preferencesProvider;

    public PreferencesStorageFactory(f.a.a_2<SharedPreferences> preferences) {
        this.preferencesProvider = preferences;
    }

    public static PreferencesStorageFactory create(f.a.a_2<SharedPreferences> preferences) {
        return new PreferencesStorageFactory(preferences);
    }

    public static PushTokenStorage providePreferencesStorage(SharedPreferences preferences) {
        PushTokenStorage storage = PreferencesModuleKt.provideAppPreferences(preferences);
        d.a.d_2.c(storage, "Cannot return null from a non-@Nullable @Provides method");
        return storage;
    }

    @Override
    public PushTokenStorage get() {
        // Every call reads preferencesProvider again, so nothing is cached in this factory.
        return providePreferencesStorage(preferencesProvider.get());
    }
}
