package ru.pribelix.di;

import ru.pribelix.auth.gateway.AuthUserDataGateway;
import ru.pribelix.auth.usecase.GetCurrentUserUseCase;

/**
 * Yields the GetCurrentUserUseCase that AuthModuleKt builds from an AuthUserDataGateway.
 */
public final class ApiServiceFactory implements d.a.b_2<ru.pribelix.auth.usecase.GetCurrentUserUseCase> {
    private final f.a.a_2<AuthUserDataGateway> networkConfigProvider;

    public ApiServiceFactory(f.a.a_2<AuthUserDataGateway> networkConfig) {
        networkConfigProvider = networkConfig;
    }

    public static ApiServiceFactory create(f.a.a_2<AuthUserDataGateway> networkConfig) {
        return new ApiServiceFactory(networkConfig);
    }

    public static GetCurrentUserUseCase provideApiService(AuthUserDataGateway authUserDataGateway) {
        GetCurrentUserUseCase authUserRepository = AuthModuleKt.provideAuthUserRepository(authUserDataGateway);
        d.a.d_2.c(authUserRepository, "Cannot return null from a non-@Nullable @Provides method");
        return authUserRepository;
    }

    @Override
    public GetCurrentUserUseCase get() {
        // The gateway is fetched from networkConfigProvider on each call and is never held here.
        return provideApiService(networkConfigProvider.get());
    }
}
