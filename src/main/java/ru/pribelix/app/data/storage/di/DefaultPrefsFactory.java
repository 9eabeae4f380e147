package ru.pribelix.app.data.storage.di;

import android.content.Context;
import android.content.SharedPreferences;

public final class DefaultPrefsFactory implements d.a.b_2<SharedPreferences> {
  private final f.a.a_2<Context> contextProvider;

  public DefaultPrefsFactory(f.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideDefaultPrefs(contextProvider.get());
  }

  public static DefaultPrefsFactory create(f.a.a_2<Context> contextProvider) {
    return new DefaultPrefsFactory(contextProvider);
  }

  /**
   * Uses PreferencesModule.provideNonRestorablePreferences, a different module method from the one
   * SecondaryPrefsFactory calls. Swapping them changes which store callers get.
   */
  public static SharedPreferences provideDefaultPrefs(Context context) {
    SharedPreferences preferences = PreferencesModule.provideNonRestorablePreferences(context);
    d.a.d_2.c(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
