/*
 * Dagger factory that hands out the readable store of the AppRepositories module as a
 * PaymentResultSource. The module is held directly, not through a provider, and each get() asks it
 * again; a null store throws a NullPointerException.
 */
package ru.pribelix.di;

import ru.pribelix.domain.payment.source.PaymentResultSource;

public final class EventTrackerFactory implements dagger.internal.Factory<PaymentResultSource> {
    private final AppRepositories module;

    public EventTrackerFactory(AppRepositories module) {
        this.module = module;
    }

    public static PaymentResultSource providePaymentResultSource(AppRepositories appRepositories) {
        PaymentResultSource readableStore = appRepositories.getReadableStore();
        dagger.internal.Preconditions.checkNotNull(readableStore, "Cannot return null from a non-@Nullable @Provides method");
        return readableStore;
    }

    @Override
    public PaymentResultSource get() {
        return providePaymentResultSource(module);
    }
}
