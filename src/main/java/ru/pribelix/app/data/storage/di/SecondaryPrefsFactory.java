/*
 * Supplies a SharedPreferences built from a Context by PreferencesModule.providePreferences. It
 * has the same shape as DefaultPrefsFactory but calls a different module method, so the two yield
 * distinct preference stores. A consumer of SharingPreferences sees this one only if it is the
 * provider passed to PrefsStoreFactory.
 */
package ru.pribelix.app.data.storage.di;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecondaryPrefsFactory implements dagger.internal.Factory<SharedPreferences> {
  private final javax.inject.Provider<Context> contextProvider;

  public SecondaryPrefsFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(contextProvider.get());
  }

  public static SecondaryPrefsFactory create(javax.inject.Provider<Context> contextProvider) {
    return new SecondaryPrefsFactory(contextProvider);
  }

  /**
   * A null from the module stops here with a NullPointerException that carries the message.
   */
  public static SharedPreferences providePreferences(Context context) {
    SharedPreferences preferences = PreferencesModule.providePreferences(context);
    dagger.internal.Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
