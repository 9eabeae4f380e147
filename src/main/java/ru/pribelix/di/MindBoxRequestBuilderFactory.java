/*
 * Holds providers for the device id provider and the request mapper. Each get() resolves both and
 * hands them to AnalyticsModuleKt.provideMindBoxRequestBuilder. The builder is not stored, so
 * every get() reaches the module function again. The static method accepts instances already in
 * hand.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.analytics.mapper.MindBoxRequestMapper;
import ru.pribelix.analytics.model.MindBoxRequestBuilder;
import ru.pribelix.common.device.DeviceIdProvider;

/**
 * Yields the MindBoxRequestBuilder that AnalyticsModuleKt builds from the device id provider and the
 * request mapper.
 */
public final class MindBoxRequestBuilderFactory implements Factory<MindBoxRequestBuilder> {
    private final Provider<DeviceIdProvider> deviceIdProviderProvider;
    private final Provider<MindBoxRequestMapper> requestMapperProvider;

    public MindBoxRequestBuilderFactory(Provider<DeviceIdProvider> deviceIdProvider, Provider<MindBoxRequestMapper> requestMapper) {
        deviceIdProviderProvider = deviceIdProvider;
        requestMapperProvider = requestMapper;
    }

    public static MindBoxRequestBuilderFactory create(Provider<DeviceIdProvider> deviceIdProvider, Provider<MindBoxRequestMapper> requestMapper) {
        return new MindBoxRequestBuilderFactory(deviceIdProvider, requestMapper);
    }

    public static MindBoxRequestBuilder provideMindBoxRequestBuilder(DeviceIdProvider deviceIdProvider, MindBoxRequestMapper requestMapper) {
        MindBoxRequestBuilder mindBoxRequestBuilder = AnalyticsModuleKt.provideMindBoxRequestBuilder(deviceIdProvider, requestMapper);
        // If the module returns null, this throws NullPointerException with this message.
        Preconditions.checkNotNull(mindBoxRequestBuilder, "Cannot return null from a non-@Nullable @Provides method");
        return mindBoxRequestBuilder;
    }

    @Override
    public MindBoxRequestBuilder get() {
        // Arguments are evaluated left to right, so the device id provider is resolved before the
        // request mapper.
        return provideMindBoxRequestBuilder(deviceIdProviderProvider.get(), requestMapperProvider.get());
    }
}
