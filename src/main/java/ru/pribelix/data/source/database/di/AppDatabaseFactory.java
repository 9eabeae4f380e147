/*
 * A Dagger factory for AppDatabase. Each get() call takes a Context from the provider and passes
 * it to DatabaseProvidersKt.provideDatabase. The factory keeps no instance of its own.
 */
package ru.pribelix.data.source.database.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.data.source.database.AppDatabase;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public AppDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(contextProvider.get());
  }

  public static AppDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideAppDatabase(Context context) {
    // A null result from provideDatabase throws NullPointerException with this message, instead of
    // handing null to the dependent bindings.
    return Preconditions.checkNotNull(DatabaseProvidersKt.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
