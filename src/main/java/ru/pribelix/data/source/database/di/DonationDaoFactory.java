/*
 * A Dagger factory that supplies the EventDao binding. On every get() it fetches the AppDatabase
 * from its provider and passes it to DatabaseProvidersKt.provideEventDao. It holds only the
 * provider and caches nothing.
 */
package ru.pribelix.data.source.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.data.source.database.AppDatabase;
import ru.pribelix.data.source.database.dao.EventDao;

public final class DonationDaoFactory implements Factory<EventDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DonationDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EventDao get() {
    return provideEventDao(databaseProvider.get());
  }

  public static DonationDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DonationDaoFactory(databaseProvider);
  }

  public static EventDao provideEventDao(AppDatabase database) {
    // If provideEventDao returns null, this throws NullPointerException with the given message
    // rather than returning null.
    return Preconditions.checkNotNull(DatabaseProvidersKt.provideEventDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
