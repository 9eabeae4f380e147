package ru.pribelix.data.source.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.data.source.database.AppDatabase;
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage;

/**
 * Dagger factory whose binding type is MindboxEventStorage. Each get() fetches the database, then
 * asks provideAnalyticEventDao for the instance.
 */
public final class AuxiliaryDaoFactory implements Factory<MindboxEventStorage> {
  private final Provider<AppDatabase> databaseProvider;

  public AuxiliaryDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MindboxEventStorage get() {
    return provideAnalyticEventDao(databaseProvider.get());
  }

  public static AuxiliaryDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AuxiliaryDaoFactory(databaseProvider);
  }

  public static MindboxEventStorage provideAnalyticEventDao(AppDatabase database) {
    // The result of provideAnalyticEventDao must be a MindboxEventStorage. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(DatabaseProvidersKt.provideAnalyticEventDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
