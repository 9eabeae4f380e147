/*
 * Takes no dependencies, so create() always returns the same stateless INSTANCE. Each get() calls
 * LocalizationModuleKt.provideLocaleProvider again through the static method.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.pribelix.util.format.locale.LocaleProvider;

/**
 * Yields the LocaleProvider that LocalizationModuleKt builds.
 */
public final class LocaleProviderFactory implements Factory<LocaleProvider> {
    private static final LocaleProviderFactory INSTANCE = new LocaleProviderFactory();

    public static LocaleProviderFactory create() {
        return INSTANCE;
    }

    public static LocaleProvider provideLocaleProvider() {
        LocaleProvider localeProvider = LocalizationModuleKt.provideLocaleProvider();
        // If the module yields null, this throws NullPointerException with this message.
        Preconditions.checkNotNull(localeProvider, "Cannot return null from a non-@Nullable @Provides method");
        return localeProvider;
    }

    @Override
    public LocaleProvider get() {
        return provideLocaleProvider();
    }
}
