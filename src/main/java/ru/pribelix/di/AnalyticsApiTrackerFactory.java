/*
 * Keeps both tracker providers from construction and resolves them only when get() runs, then
 * hands the instances to AnalyticsModuleKt.provideAnalyticsEventAdapter. The static provide method
 * also serves callers that already hold both trackers. Nothing is cached here, so each get() goes
 * through the module function again.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.analytics.amplitude.PushEventTracker;
import ru.pribelix.analytics.api.AnalyticsTracker;

/**
 * Yields the core AnalyticsTracker that AnalyticsModuleKt merges from the Amplitude tracker and the
 * push event tracker.
 */
public final class AnalyticsApiTrackerFactory implements Factory<AnalyticsTracker> {
    private final Provider<ru.pribelix.analytics.amplitude.AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<PushEventTracker> pushEventTrackerProvider;

    public AnalyticsApiTrackerFactory(Provider<ru.pribelix.analytics.amplitude.AnalyticsTracker> analyticsTracker, Provider<PushEventTracker> pushEventTracker) {
        analyticsTrackerProvider = analyticsTracker;
        pushEventTrackerProvider = pushEventTracker;
    }

    public static AnalyticsApiTrackerFactory create(Provider<ru.pribelix.analytics.amplitude.AnalyticsTracker> analyticsTracker, Provider<PushEventTracker> pushEventTracker) {
        return new AnalyticsApiTrackerFactory(analyticsTracker, pushEventTracker);
    }

    public static AnalyticsTracker provideAnalyticsApiTracker(ru.pribelix.analytics.amplitude.AnalyticsTracker analyticsTracker, PushEventTracker pushEventTracker) {
        AnalyticsTracker analyticsApiTracker = AnalyticsModuleKt.provideAnalyticsEventAdapter(analyticsTracker, pushEventTracker);
        // If the module function returns null, this throws NullPointerException with the message,
        // so a null tracker never reaches an injection site.
        Preconditions.checkNotNull(analyticsApiTracker, "Cannot return null from a non-@Nullable @Provides method");
        return analyticsApiTracker;
    }

    @Override
    public AnalyticsTracker get() {
        // Java evaluates arguments left to right, so the Amplitude tracker provider is asked
        // before the push event tracker provider.
        return provideAnalyticsApiTracker(analyticsTrackerProvider.get(), pushEventTrackerProvider.get());
    }
}
