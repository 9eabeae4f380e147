/*
 * Dagger factory whose get() takes a value from the provider at call time, so the factory never
 * holds the gateway; create() and the constructor only store the provider.
 */
package ru.pribelix.di;

import ru.pribelix.auth.gateway.UserDataGateway;
import ru.pribelix.auth.usecase.UserNameUseCase;

/**
 * Yields the UserNameUseCase that AuthModuleKt builds from a UserDataGateway, which
 * userDataGatewayProvider supplies.
 */
public final class RepositoryFactory implements dagger.internal.Factory<ru.pribelix.auth.usecase.UserNameUseCase> {
    private final javax.inject.Provider<UserDataGateway> userDataGatewayProvider;

    public RepositoryFactory(javax.inject.Provider<UserDataGateway> userDataGateway) {
        userDataGatewayProvider = userDataGateway;
    }

    public static ru.pribelix.di.RepositoryFactory create(javax.inject.Provider<UserDataGateway> userDataGateway) {
        return new RepositoryFactory(userDataGateway);
    }

    /**
     * The static form can be called directly when a UserDataGateway is already at hand.
     */
    public static ru.pribelix.auth.usecase.UserNameUseCase provideUserNameUseCase(UserDataGateway userDataGateway) {
        ru.pribelix.auth.usecase.UserNameUseCase userNameUseCase = AuthModuleKt.provideUserNameUseCase(userDataGateway);
        // A null from AuthModuleKt throws a NullPointerException with this message, so get() never
        // yields null.
        dagger.internal.Preconditions.checkNotNull(userNameUseCase, "Cannot return null from a non-@Nullable @Provides method");
        return userNameUseCase;
    }

    @Override
    public UserNameUseCase get() {
        return provideUserNameUseCase(userDataGatewayProvider.get());
    }
}
