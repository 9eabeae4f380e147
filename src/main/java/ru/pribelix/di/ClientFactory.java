package ru.pribelix.di;

import ru.pribelix.analytics.api.AnalyticsTracker;
import ru.pribelix.core.navigation.NotificationClickHandler;

/**
 * Yields a NotificationClickHandler that AuthModuleKt builds around an AnalyticsTracker, which
 * httpClientProvider supplies.
 */
public final class ClientFactory implements dagger.internal.Factory<NotificationClickHandler> {
    private final javax.inject.Provider<AnalyticsTracker> httpClientProvider;

    public ClientFactory(javax.inject.Provider<AnalyticsTracker> httpClient) {
        httpClientProvider = httpClient;
    }

    public static ClientFactory create(javax.inject.Provider<AnalyticsTracker> httpClient) {
        return new ClientFactory(httpClient);
    }

    public static NotificationClickHandler provideClient(AnalyticsTracker analyticsTracker) {
        NotificationClickHandler analyticsEventAdapterWrapper = AuthModuleKt.provideAnalyticsEventAdapterWrapper(analyticsTracker);
        dagger.internal.Preconditions.checkNotNull(analyticsEventAdapterWrapper, "Cannot return null from a non-@Nullable @Provides method");
        return analyticsEventAdapterWrapper;
    }

    @Override
    public NotificationClickHandler get() {
        // The tracker is fetched fresh on each call.
        return provideClient(httpClientProvider.get());
    }
}
