package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.pribelix.hashing.Md5Hasher;

/**
 * Yields the Md5Hasher that LocalizationModuleKt builds; the payment and donor form gateways hash
 * with it.
 */
public final class DonorGatewayHelper implements Factory<Md5Hasher> {
    public static Md5Hasher provideMd5Hasher() {
        Md5Hasher md5Hasher = LocalizationModuleKt.provideMd5Hasher();
        Preconditions.checkNotNull(md5Hasher, "Cannot return null from a non-@Nullable @Provides method");
        return md5Hasher;
    }

    @Override
    public Md5Hasher get() {
        return provideMd5Hasher();
    }
}
