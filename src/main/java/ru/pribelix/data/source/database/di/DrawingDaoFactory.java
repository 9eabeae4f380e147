/*
 * A Dagger factory that supplies DrawingDao. On each get() it asks its provider for the
 * AppDatabase and passes it to DatabaseProvidersKt.provideDrawingDao. The static create wraps a
 * provider, and the static provideDrawingDao works without a factory instance.
 */
package ru.pribelix.data.source.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.data.source.database.AppDatabase;
import ru.pribelix.data.source.database.dao.DrawingDao;

public final class DrawingDaoFactory implements Factory<DrawingDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DrawingDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DrawingDao get() {
    return provideDrawingDao(databaseProvider.get());
  }

  public static DrawingDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DrawingDaoFactory(databaseProvider);
  }

  public static DrawingDao provideDrawingDao(AppDatabase database) {
    // A null from provideDrawingDao is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(DatabaseProvidersKt.provideDrawingDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
