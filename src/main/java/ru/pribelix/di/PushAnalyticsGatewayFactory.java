/*
 * Keeps three providers: the event mapper, the schedulers and the MindBox event storage. Each
 * get() resolves all three and passes them to AnalyticsModuleKt.providePushAnalyticsGateway, which
 * returns the gateway as a ResultCallback. No gateway is kept, so each get() reaches the module
 * again. The static method serves callers that hold all three instances.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.analytics.mapper.MindBoxEventMapper;
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage;
import ru.pribelix.core.scheduler.SchedulerProvider;
import ru.pribelix.domain.callback.ResultCallback;

/**
 * Yields the ResultCallback that AnalyticsModuleKt builds from the event mapper, the schedulers and
 * the MindBox event storage.
 */
public final class PushAnalyticsGatewayFactory implements Factory<ResultCallback> {
    private final Provider<MindBoxEventMapper> eventMapperProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<MindboxEventStorage> eventStorageProvider;

    public PushAnalyticsGatewayFactory(Provider<MindBoxEventMapper> eventMapper, Provider<SchedulerProvider> schedulerProvider, Provider<MindboxEventStorage> eventStorage) {
        eventMapperProvider = eventMapper;
        schedulerProviderProvider = schedulerProvider;
        eventStorageProvider = eventStorage;
    }

    public static PushAnalyticsGatewayFactory create(Provider<MindBoxEventMapper> eventMapper, Provider<SchedulerProvider> schedulerProvider, Provider<MindboxEventStorage> eventStorage) {
        return new PushAnalyticsGatewayFactory(eventMapper, schedulerProvider, eventStorage);
    }

    public static ResultCallback providePushAnalyticsGateway(MindBoxEventMapper eventMapper, SchedulerProvider schedulerProvider, MindboxEventStorage eventStorage) {
        ResultCallback pushAnalyticsGateway = AnalyticsModuleKt.providePushAnalyticsGateway(eventMapper, schedulerProvider, eventStorage);
        // A null gateway throws NullPointerException with this message instead of being injected.
        Preconditions.checkNotNull(pushAnalyticsGateway, "Cannot return null from a non-@Nullable @Provides method");
        return pushAnalyticsGateway;
    }

    @Override
    public ResultCallback get() {
        // Left-to-right evaluation resolves the mapper, then the schedulers, then the storage.
        return providePushAnalyticsGateway(eventMapperProvider.get(), schedulerProviderProvider.get(), eventStorageProvider.get());
    }
}
