/*
 * Wraps a SharedPreferences into a SharingPreferences through
 * PreferencesModule.provideSharingPreferences. The SharedPreferences comes from the provider
 * passed to create, and that may be the DefaultPrefsFactory or the SecondaryPrefsFactory one. The
 * choice decides which underlying store backs the SharingPreferences. Each get reads the provider
 * again and wraps again.
 */
package ru.pribelix.app.data.storage.di;

import android.content.SharedPreferences;

import ru.pribelix.app.data.storage.SharingPreferences;

public final class PrefsStoreFactory implements dagger.internal.Factory<SharingPreferences> {
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public PrefsStoreFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SharingPreferences get() {
    return provideSharingPreferences(preferencesProvider.get());
  }

  public static PrefsStoreFactory create(javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new PrefsStoreFactory(preferencesProvider);
  }

  /**
   * Fails fast with the message when the module returns null, so injected classes never receive a
   * null SharingPreferences.
   */
  public static SharingPreferences provideSharingPreferences(SharedPreferences preferences) {
    SharingPreferences sharingPreferences = PreferencesModule.provideSharingPreferences(preferences);
    dagger.internal.Preconditions.checkNotNull(sharingPreferences, "Cannot return null from a non-@Nullable @Provides method");
    return sharingPreferences;
  }
}
