/*
 * Dagger factory for GetCurrentUserUseCase: get() takes an AuthUserDataGateway from its provider
 * and passes it to provideGetCurrentUserUseCase, which asks AuthModuleKt to build the use case.
 * The static create and provide methods let callers either use a factory instance or skip it.
 */
package ru.pribelix.di;

import ru.pribelix.auth.gateway.AuthUserDataGateway;
import ru.pribelix.auth.usecase.GetCurrentUserUseCase;

public final class ApiServiceFactory implements dagger.internal.Factory<ru.pribelix.auth.usecase.GetCurrentUserUseCase> {
    private final javax.inject.Provider<AuthUserDataGateway> authUserDataGatewayProvider;

    public ApiServiceFactory(javax.inject.Provider<AuthUserDataGateway> authUserDataGateway) {
        authUserDataGatewayProvider = authUserDataGateway;
    }

    public static ApiServiceFactory create(javax.inject.Provider<AuthUserDataGateway> authUserDataGateway) {
        return new ApiServiceFactory(authUserDataGateway);
    }

    public static GetCurrentUserUseCase provideGetCurrentUserUseCase(AuthUserDataGateway authUserDataGateway) {
        GetCurrentUserUseCase getCurrentUserUseCase = AuthModuleKt.provideGetCurrentUserUseCase(authUserDataGateway);
        // If AuthModuleKt returns null, the call stops here with a NullPointerException carrying
        // this message, so null never reaches the injection site.
        dagger.internal.Preconditions.checkNotNull(getCurrentUserUseCase, "Cannot return null from a non-@Nullable @Provides method");
        return getCurrentUserUseCase;
    }

    @Override
    public GetCurrentUserUseCase get() {
        // The gateway is fetched from authUserDataGatewayProvider on each call and is never held here.
        return provideGetCurrentUserUseCase(authUserDataGatewayProvider.get());
    }
}
