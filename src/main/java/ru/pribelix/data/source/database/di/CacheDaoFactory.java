/*
 * A Dagger factory whose binding type is PushRegistrationStore. On each get() it fetches an
 * AppDatabase from its provider and passes it to DatabaseProvidersKt.provideRegistrationDao. The
 * static provideRegistrationDao can also be called directly with a database that is already built.
 */
package ru.pribelix.data.source.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.data.source.database.AppDatabase;
import ru.pribelix.push.contract.PushRegistrationStore;

public final class CacheDaoFactory implements Factory<PushRegistrationStore> {
  private final Provider<AppDatabase> databaseProvider;

  public CacheDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PushRegistrationStore get() {
    return provideRegistrationDao(databaseProvider.get());
  }

  public static CacheDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new CacheDaoFactory(databaseProvider);
  }

  public static PushRegistrationStore provideRegistrationDao(AppDatabase database) {
    // Rejects a null from provideRegistrationDao by throwing NullPointerException with this
    // message.
    return Preconditions.checkNotNull(DatabaseProvidersKt.provideRegistrationDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
