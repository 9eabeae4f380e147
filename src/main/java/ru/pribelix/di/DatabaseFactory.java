/*
 * Dagger factory that gets a NotificationPresenter from AuthModuleKt, passing it the Context that
 * contextProvider yields on each get() call. A null presenter is rejected with a
 * NullPointerException, and instances are made through the public constructor.
 */
package ru.pribelix.di;

import android.content.Context;

import ru.pribelix.notification.display.NotificationPresenter;

public final class DatabaseFactory implements dagger.internal.Factory<NotificationPresenter> {
    private final javax.inject.Provider<Context> contextProvider;

    public DatabaseFactory(javax.inject.Provider<Context> context) {
        this.contextProvider = context;
    }

    public static NotificationPresenter provideNotificationPresenter(Context context) {
        NotificationPresenter notificationPresenter = AuthModuleKt.provideNotificationPresenter(context);
        dagger.internal.Preconditions.checkNotNull(notificationPresenter, "Cannot return null from a non-@Nullable @Provides method");
        return notificationPresenter;
    }

    @Override
    public NotificationPresenter get() {
        return provideNotificationPresenter(contextProvider.get());
    }
}
