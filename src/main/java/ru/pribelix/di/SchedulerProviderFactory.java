/*
 * Needs no dependencies, so create() returns the single shared INSTANCE. get() goes through
 * provideSchedulerProvider to LocalizationModuleKt.provideSchedulers, a differently named module
 * function, on every call.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.pribelix.core.scheduler.SchedulerProvider;

/**
 * Yields the SchedulerProvider that LocalizationModuleKt builds.
 */
public final class SchedulerProviderFactory implements Factory<SchedulerProvider> {
    private static final SchedulerProviderFactory INSTANCE = new SchedulerProviderFactory();

    public static SchedulerProviderFactory create() {
        return INSTANCE;
    }

    public static SchedulerProvider provideSchedulerProvider() {
        SchedulerProvider schedulerProvider = LocalizationModuleKt.provideSchedulers();
        // If the module returns null, this throws NullPointerException with this message.
        Preconditions.checkNotNull(schedulerProvider, "Cannot return null from a non-@Nullable @Provides method");
        return schedulerProvider;
    }

    @Override
    public SchedulerProvider get() {
        return provideSchedulerProvider();
    }
}
