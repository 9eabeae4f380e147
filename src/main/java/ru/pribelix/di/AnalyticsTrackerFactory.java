/*
 * Has no dependencies, so every create() call returns one shared, stateless INSTANCE. get() goes
 * through the static provide method, which calls AnalyticsModuleKt.provideAnalyticsTracker anew
 * each time.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields the Amplitude AnalyticsTracker that AnalyticsModuleKt builds.
 */
public final class AnalyticsTrackerFactory implements Factory<ru.pribelix.analytics.amplitude.AnalyticsTracker> {
    private static final AnalyticsTrackerFactory INSTANCE = new AnalyticsTrackerFactory();

    public static AnalyticsTrackerFactory create() {
        return INSTANCE;
    }

    public static ru.pribelix.analytics.amplitude.AnalyticsTracker provideAnalyticsTracker() {
        ru.pribelix.analytics.amplitude.AnalyticsTracker analyticsTracker = AnalyticsModuleKt.provideAnalyticsTracker();
        // If the module returns null, this throws NullPointerException with this message.
        Preconditions.checkNotNull(analyticsTracker, "Cannot return null from a non-@Nullable @Provides method");
        return analyticsTracker;
    }

    @Override
    public ru.pribelix.analytics.amplitude.AnalyticsTracker get() {
        return provideAnalyticsTracker();
    }
}
