/*
 * Holds a LocaleProvider provider and resolves it only when get() runs, then hands the locale
 * provider to LocalizationModuleKt.provideMoneyFormatter. Nothing is cached, so each get() builds
 * through the module.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.util.format.MoneyFormatter;
import ru.pribelix.util.format.locale.LocaleProvider;

/**
 * Yields the MoneyFormatter that LocalizationModuleKt builds from a LocaleProvider.
 */
public final class MoneyFormatterFactory implements Factory<MoneyFormatter> {
    private final Provider<LocaleProvider> localeProviderProvider;

    public MoneyFormatterFactory(Provider<LocaleProvider> localeProvider) {
        localeProviderProvider = localeProvider;
    }

    public static MoneyFormatterFactory create(Provider<LocaleProvider> localeProvider) {
        return new MoneyFormatterFactory(localeProvider);
    }

    public static MoneyFormatter provideMoneyFormatter(LocaleProvider localeProvider) {
        MoneyFormatter moneyFormatter = LocalizationModuleKt.provideMoneyFormatter(localeProvider);
        // If the module returns null, this throws NullPointerException with this message.
        Preconditions.checkNotNull(moneyFormatter, "Cannot return null from a non-@Nullable @Provides method");
        return moneyFormatter;
    }

    @Override
    public MoneyFormatter get() {
        return provideMoneyFormatter(localeProviderProvider.get());
    }
}
