package ru.pribelix.di;

import android.content.Context;

import ru.pribelix.notification.display.NotificationPresenter;

public final class DatabaseFactory implements dagger.internal.Factory<NotificationPresenter> {
    private final javax.inject.Provider<Context> contextProvider;

    public DatabaseFactory(javax.inject.Provider<Context> context) {
        this.contextProvider = context;
    }

    /**
     * Builds the NotificationPresenter through AuthModuleKt from an Android Context.
     */
    public static NotificationPresenter provideDatabase(Context context) {
        NotificationPresenter fileStorage = AuthModuleKt.provideFileStorage(context);
        dagger.internal.Preconditions.checkNotNull(fileStorage, "Cannot return null from a non-@Nullable @Provides method");
        return fileStorage;
    }

    @Override
    public NotificationPresenter get() {
        return provideDatabase(contextProvider.get());
    }
}
