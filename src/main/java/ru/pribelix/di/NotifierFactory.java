package ru.pribelix.di;

import ru.pribelix.domain.payment.source.PaymentResultSink;

public final class NotifierFactory implements d.a.b_2<PaymentResultSink> {
    public static PaymentResultSink provideNotifier(AppRepositories appRepositories) {
        // The PaymentResultSink is the writable store of the same AppRepositories.
        PaymentResultSink writableStore = appRepositories.getWritableStore();
        d.a.d_2.c(writableStore, "Cannot return null from a non-@Nullable @Provides method");
        return writableStore;
    }
}
