/*
 * Keeps the locale and resource providers from construction and resolves both only when get()
 * runs, the locale first, then passes them to LocalizationModuleKt.provideDateTimeFormatter. No
 * result is held, so repeated get() calls reach the module function each time.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.resources.ResourceProvider;
import ru.pribelix.util.format.DateTimeFormatter;
import ru.pribelix.util.format.locale.LocaleProvider;

/**
 * Yields the DateTimeFormatter that LocalizationModuleKt builds from a LocaleProvider and a
 * ResourceProvider.
 */
public final class DateTimeFormatterFactory implements Factory<DateTimeFormatter> {
    private final Provider<LocaleProvider> localeProviderProvider;
    private final Provider<ResourceProvider> resourceProviderProvider;

    public DateTimeFormatterFactory(Provider<LocaleProvider> localeProvider, Provider<ResourceProvider> resourceProvider) {
        localeProviderProvider = localeProvider;
        resourceProviderProvider = resourceProvider;
    }

    public static DateTimeFormatterFactory create(Provider<LocaleProvider> localeProvider, Provider<ResourceProvider> resourceProvider) {
        return new DateTimeFormatterFactory(localeProvider, resourceProvider);
    }

    /**
     * Callers that already hold both instances can call this directly, skipping the providers.
     */
    public static DateTimeFormatter provideDateTimeFormatter(LocaleProvider localeProvider, ResourceProvider resourceProvider) {
        DateTimeFormatter dateTimeFormatter = LocalizationModuleKt.provideDateTimeFormatter(localeProvider, resourceProvider);
        // A null formatter fails here with NullPointerException carrying this message.
        Preconditions.checkNotNull(dateTimeFormatter, "Cannot return null from a non-@Nullable @Provides method");
        return dateTimeFormatter;
    }

    @Override
    public DateTimeFormatter get() {
        return provideDateTimeFormatter(localeProviderProvider.get(), resourceProviderProvider.get());
    }
}
