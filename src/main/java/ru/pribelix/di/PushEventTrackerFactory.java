/*
 * Holds a ResultCallback provider for the push analytics gateway. Each get() resolves it and wraps
 * it through AnalyticsModuleKt.providePushAnalyticsEventTracker, a module function whose name
 * differs from provideNamed here.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.analytics.amplitude.PushEventTracker;
import ru.pribelix.domain.callback.ResultCallback;

/**
 * Yields the PushEventTracker that AnalyticsModuleKt builds around the push analytics gateway.
 */
public final class PushEventTrackerFactory implements Factory<PushEventTracker> {
    private final Provider<ResultCallback> pushAnalyticsGatewayProvider;

    public PushEventTrackerFactory(Provider<ResultCallback> pushAnalyticsGateway) {
        pushAnalyticsGatewayProvider = pushAnalyticsGateway;
    }

    public static PushEventTrackerFactory create(Provider<ResultCallback> pushAnalyticsGateway) {
        return new PushEventTrackerFactory(pushAnalyticsGateway);
    }

    public static PushEventTracker providePushEventTracker(ResultCallback pushAnalyticsGateway) {
        PushEventTracker pushEventTracker = AnalyticsModuleKt.providePushAnalyticsEventTracker(pushAnalyticsGateway);
        // If the module returns null, this throws NullPointerException with this message.
        Preconditions.checkNotNull(pushEventTracker, "Cannot return null from a non-@Nullable @Provides method");
        return pushEventTracker;
    }

    @Override
    public PushEventTracker get() {
        // The gateway provider is asked again on every get().
        return providePushEventTracker(pushAnalyticsGatewayProvider.get());
    }
}
