/*
 * Supplies a SharedPreferences built from a Context by
 * PreferencesModule.provideNonRestorablePreferences. SecondaryPrefsFactory also yields
 * SharedPreferences from a Context but through providePreferences, so the two give different
 * preference stores of the same type. Which one a consumer gets depends on which factory the
 * component wires in.
 */
package ru.pribelix.app.data.storage.di;

import android.content.Context;
import android.content.SharedPreferences;

public final class DefaultPrefsFactory implements dagger.internal.Factory<SharedPreferences> {
  private final javax.inject.Provider<Context> contextProvider;

  public DefaultPrefsFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideNonRestorablePreferences(contextProvider.get());
  }

  public static DefaultPrefsFactory create(javax.inject.Provider<Context> contextProvider) {
    return new DefaultPrefsFactory(contextProvider);
  }

  /**
   * The Context is read from the provider on each get, and the null check stops a missing store
   * with the message.
   */
  public static SharedPreferences provideNonRestorablePreferences(Context context) {
    SharedPreferences preferences = PreferencesModule.provideNonRestorablePreferences(context);
    dagger.internal.Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
