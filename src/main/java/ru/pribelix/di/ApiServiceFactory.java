package ru.pribelix.di;

import ru.pribelix.auth.gateway.AuthUserDataGateway;
import ru.pribelix.auth.usecase.GetCurrentUserUseCase;

/**
 * Yields the GetCurrentUserUseCase that AuthModuleKt builds from an AuthUserDataGateway.
 */
public final class ApiServiceFactory implements dagger.internal.Factory<ru.pribelix.auth.usecase.GetCurrentUserUseCase> {
    private final javax.inject.Provider<AuthUserDataGateway> networkConfigProvider;

    public ApiServiceFactory(javax.inject.Provider<AuthUserDataGateway> networkConfig) {
        networkConfigProvider = networkConfig;
    }

    public static ApiServiceFactory create(javax.inject.Provider<AuthUserDataGateway> networkConfig) {
        return new ApiServiceFactory(networkConfig);
    }

    public static GetCurrentUserUseCase provideApiService(AuthUserDataGateway authUserDataGateway) {
        GetCurrentUserUseCase authUserRepository = AuthModuleKt.provideAuthUserRepository(authUserDataGateway);
        dagger.internal.Preconditions.checkNotNull(authUserRepository, "Cannot return null from a non-@Nullable @Provides method");
        return authUserRepository;
    }

    @Override
    public GetCurrentUserUseCase get() {
        // The gateway is fetched from networkConfigProvider on each call and is never held here.
        return provideApiService(networkConfigProvider.get());
    }
}
