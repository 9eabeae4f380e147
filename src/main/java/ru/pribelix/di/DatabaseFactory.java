package ru.pribelix.di;

import android.content.Context;

import ru.pribelix.notification.display.NotificationPresenter;

public final class DatabaseFactory implements d.a.b_2<NotificationPresenter> {
    /**
     * Builds the NotificationPresenter through AuthModuleKt from an Android Context.
     */
    public static NotificationPresenter provideDatabase(Context context) {
        NotificationPresenter fileStorage = AuthModuleKt.provideFileStorage(context);
        d.a.d_2.c(fileStorage, "Cannot return null from a non-@Nullable @Provides method");
        return fileStorage;
    }
}
