/*
 * Dagger factory for PushTokenStorage: get() takes SharedPreferences from preferencesProvider and
 * passes them to providePushTokenStorage, which builds the storage through PreferencesModuleKt.
 * create() wraps the constructor, and the static provide method can be called without an instance.
 */
package ru.pribelix.di;

import android.content.SharedPreferences;

import ru.pribelix.push.storage.PushTokenStorage;

public final class PreferencesStorageFactory implements dagger.internal.Factory<PushTokenStorage> {
    private final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public PreferencesStorageFactory(javax.inject.Provider<SharedPreferences> preferences) {
        this.preferencesProvider = preferences;
    }

    public static PreferencesStorageFactory create(javax.inject.Provider<SharedPreferences> preferences) {
        return new PreferencesStorageFactory(preferences);
    }

    public static PushTokenStorage providePushTokenStorage(SharedPreferences preferences) {
        PushTokenStorage storage = PreferencesModuleKt.providePushTokenStorage(preferences);
        // A null storage fails fast with a NullPointerException carrying this message.
        dagger.internal.Preconditions.checkNotNull(storage, "Cannot return null from a non-@Nullable @Provides method");
        return storage;
    }

    @Override
    public PushTokenStorage get() {
        return providePushTokenStorage(preferencesProvider.get());
    }
}
