package ru.pribelix.app.data.storage.di;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecondaryPrefsFactory implements d.a.b_2<SharedPreferences> {
  private final f.a.a_2<Context> contextProvider;

  public SecondaryPrefsFactory(f.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSecondaryPrefs(contextProvider.get());
  }

  public static SecondaryPrefsFactory create(f.a.a_2<Context> contextProvider) {
    return new SecondaryPrefsFactory(contextProvider);
  }

  /**
   * Calls PreferencesModule.providePreferences, not the non-restorable variant used by
   * DefaultPrefsFactory. Keep the two factories distinct.
   */
  public static SharedPreferences provideSecondaryPrefs(Context context) {
    SharedPreferences preferences = PreferencesModule.providePreferences(context);
    d.a.d_2.c(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
