/*
 * Dagger factory with no inputs for AuthUserDataGateway: create() always returns the one shared
 * INSTANCE, and get() asks AuthModuleKt for a gateway on every call without caching anything
 * itself.
 */
package ru.pribelix.di;

import ru.pribelix.auth.gateway.AuthUserDataGateway;

public final class NetworkConfigFactory implements dagger.internal.Factory<ru.pribelix.auth.gateway.AuthUserDataGateway> {
    private static final ru.pribelix.di.NetworkConfigFactory INSTANCE = new ru.pribelix.di.NetworkConfigFactory();

    public static ru.pribelix.di.NetworkConfigFactory create() {
        return INSTANCE;
    }

    public static AuthUserDataGateway provideAuthUserDataGateway() {
        ru.pribelix.auth.gateway.AuthUserDataGateway authUserDataGateway = AuthModuleKt.provideAuthUserDataGateway();
        // A null gateway throws a NullPointerException here instead of being returned.
        dagger.internal.Preconditions.checkNotNull(authUserDataGateway, "Cannot return null from a non-@Nullable @Provides method");
        return authUserDataGateway;
    }

    @Override
    public AuthUserDataGateway get() {
        return provideAuthUserDataGateway();
    }
}
