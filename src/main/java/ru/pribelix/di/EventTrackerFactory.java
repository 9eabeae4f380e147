package ru.pribelix.di;

import ru.pribelix.domain.payment.source.PaymentResultSource;

public final class EventTrackerFactory implements d.a.b_2<PaymentResultSource> {
    public static PaymentResultSource provideEventTracker(AppRepositories appRepositories) {
        // The PaymentResultSource is the readable store that AppRepositories exposes.
        PaymentResultSource readableStore = appRepositories.getReadableStore();
        d.a.d_2.c(readableStore, "Cannot return null from a non-@Nullable @Provides method");
        return readableStore;
    }
}
