/*
 * Has no fields, no create() and no shared instance. get() and the static provideSha512Hasher both
 * call LocalizationModuleKt.provideSha512Hasher once per call.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.pribelix.hashing.Sha512Hasher;

/**
 * Yields the Sha512Hasher that LocalizationModuleKt builds; saving a card hashes with it.
 */
public final class PaymentFlowFactory implements Factory<Sha512Hasher> {
    public static Sha512Hasher provideSha512Hasher() {
        Sha512Hasher sha512Hasher = LocalizationModuleKt.provideSha512Hasher();
        // A null hasher throws NullPointerException with this message.
        Preconditions.checkNotNull(sha512Hasher, "Cannot return null from a non-@Nullable @Provides method");
        return sha512Hasher;
    }

    @Override
    public Sha512Hasher get() {
        return provideSha512Hasher();
    }
}
