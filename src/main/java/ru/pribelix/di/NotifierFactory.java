/*
 * Dagger factory that hands out the writable store of the AppRepositories module as a
 * PaymentResultSink, asking the module again on each get(); a null store throws a
 * NullPointerException with the @Provides message.
 */
package ru.pribelix.di;

import ru.pribelix.domain.payment.source.PaymentResultSink;

public final class NotifierFactory implements dagger.internal.Factory<PaymentResultSink> {
    private final AppRepositories module;

    public NotifierFactory(AppRepositories module) {
        this.module = module;
    }

    public static PaymentResultSink providePaymentResultSink(AppRepositories appRepositories) {
        PaymentResultSink writableStore = appRepositories.getWritableStore();
        dagger.internal.Preconditions.checkNotNull(writableStore, "Cannot return null from a non-@Nullable @Provides method");
        return writableStore;
    }

    @Override
    public PaymentResultSink get() {
        return providePaymentResultSink(module);
    }
}
