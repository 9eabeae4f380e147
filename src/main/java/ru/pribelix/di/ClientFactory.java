/*
 * Dagger factory whose get() resolves the tracker from its provider at call time and hands it to
 * the static provideNotificationClickHandler, which callers can also use without an instance;
 * create and the constructor only store the provider.
 */
package ru.pribelix.di;

import ru.pribelix.analytics.api.AnalyticsTracker;
import ru.pribelix.core.navigation.NotificationClickHandler;

/**
 * Yields a NotificationClickHandler that AuthModuleKt builds around an AnalyticsTracker, which
 * analyticsTrackerProvider supplies.
 */
public final class ClientFactory implements dagger.internal.Factory<NotificationClickHandler> {
    private final javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider;

    public ClientFactory(javax.inject.Provider<AnalyticsTracker> analyticsTracker) {
        analyticsTrackerProvider = analyticsTracker;
    }

    public static ClientFactory create(javax.inject.Provider<AnalyticsTracker> analyticsTracker) {
        return new ClientFactory(analyticsTracker);
    }

    public static NotificationClickHandler provideNotificationClickHandler(AnalyticsTracker analyticsTracker) {
        NotificationClickHandler notificationClickHandler = AuthModuleKt.provideNotificationClickHandler(analyticsTracker);
        // A null handler fails here with a NullPointerException carrying this message instead of
        // being injected.
        dagger.internal.Preconditions.checkNotNull(notificationClickHandler, "Cannot return null from a non-@Nullable @Provides method");
        return notificationClickHandler;
    }

    @Override
    public NotificationClickHandler get() {
        // The factory keeps no handler, so each call goes back to AuthModuleKt.
        return provideNotificationClickHandler(analyticsTrackerProvider.get());
    }
}
