/*
 * Stores a Context provider and a SharedPreferences provider. On each get() it asks both, the
 * context first, and passes the pair to AnalyticsModuleKt.provideDeviceIdProvider.
 */
package ru.pribelix.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.common.device.DeviceIdProvider;

/**
 * Yields the DeviceIdProvider that AnalyticsModuleKt builds from a Context and a SharedPreferences.
 */
public final class DeviceIdProviderFactory implements Factory<DeviceIdProvider> {
    private final Provider<Context> contextProvider;
    /**
     * This class sets no qualifier, so the preferences file that arrives here depends on how the
     * provider passed in is bound.
     */
    private final Provider<SharedPreferences> preferencesProvider;

    public DeviceIdProviderFactory(Provider<Context> context, Provider<SharedPreferences> preferences) {
        contextProvider = context;
        preferencesProvider = preferences;
    }

    public static DeviceIdProviderFactory create(Provider<Context> context, Provider<SharedPreferences> preferences) {
        return new DeviceIdProviderFactory(context, preferences);
    }

    public static DeviceIdProvider provideDeviceIdProvider(Context context, SharedPreferences preferences) {
        DeviceIdProvider deviceIdProvider = AnalyticsModuleKt.provideDeviceIdProvider(context, preferences);
        // A null from the module throws NullPointerException with this message.
        Preconditions.checkNotNull(deviceIdProvider, "Cannot return null from a non-@Nullable @Provides method");
        return deviceIdProvider;
    }

    @Override
    public DeviceIdProvider get() {
        return provideDeviceIdProvider(contextProvider.get(), preferencesProvider.get());
    }
}
