package ru.pribelix.di;

import ru.pribelix.auth.gateway.AuthUserDataGateway;
import ru.pribelix.domain.cards.usecase.SavedCardsRepository;

/**
 * Yields the SavedCardsRepository that AuthModuleKt builds from an AuthUserDataGateway, the same
 * input type ApiServiceFactory takes.
 */
public final class UseCaseFactory implements dagger.internal.Factory<ru.pribelix.domain.cards.usecase.SavedCardsRepository> {
    private final javax.inject.Provider<AuthUserDataGateway> networkConfigProvider;

    public UseCaseFactory(javax.inject.Provider<AuthUserDataGateway> networkConfig) {
        networkConfigProvider = networkConfig;
    }

    public static ru.pribelix.di.UseCaseFactory create(javax.inject.Provider<AuthUserDataGateway> networkConfig) {
        return new UseCaseFactory(networkConfig);
    }

    public static SavedCardsRepository provideUseCase(AuthUserDataGateway authUserDataGateway) {
        ru.pribelix.domain.cards.usecase.SavedCardsRepository authUserStore = AuthModuleKt.provideAuthUserStore(authUserDataGateway);
        dagger.internal.Preconditions.checkNotNull(authUserStore, "Cannot return null from a non-@Nullable @Provides method");
        return authUserStore;
    }

    @Override
    public SavedCardsRepository get() {
        // Each call fetches the gateway again; nothing is stored between calls.
        return provideUseCase(networkConfigProvider.get());
    }
}
