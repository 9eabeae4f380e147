package ru.pribelix.di;

import ru.pribelix.analytics.api.AnalyticsTracker;
import ru.pribelix.core.navigation.NotificationClickHandler;

/**
 * Yields a NotificationClickHandler that AuthModuleKt builds around an AnalyticsTracker, which
 * httpClientProvider supplies.
 */
public final class ClientFactory implements d.a.b_2<NotificationClickHandler> {
    private final f.a.a_2<AnalyticsTracker> httpClientProvider;

    public ClientFactory(f.a.a_2<AnalyticsTracker> httpClient) {
        httpClientProvider = httpClient;
    }

    public static ClientFactory create(f.a.a_2<AnalyticsTracker> httpClient) {
        return new ClientFactory(httpClient);
    }

    public static NotificationClickHandler provideClient(AnalyticsTracker analyticsTracker) {
        NotificationClickHandler analyticsEventAdapterWrapper = AuthModuleKt.provideAnalyticsEventAdapterWrapper(analyticsTracker);
        d.a.d_2.c(analyticsEventAdapterWrapper, "Cannot return null from a non-@Nullable @Provides method");
        return analyticsEventAdapterWrapper;
    }

    @Override
    public NotificationClickHandler get() {
        // The tracker is fetched fresh on each call.
        return provideClient(httpClientProvider.get());
    }
}
