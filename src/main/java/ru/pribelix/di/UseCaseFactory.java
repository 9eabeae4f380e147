package ru.pribelix.di;

import ru.pribelix.auth.gateway.AuthUserDataGateway;
import ru.pribelix.domain.cards.usecase.SavedCardsRepository;

/**
 * Yields the SavedCardsRepository that AuthModuleKt builds from an AuthUserDataGateway, the same
 * input type ApiServiceFactory takes.
 */
public final class UseCaseFactory implements d.a.b_2<ru.pribelix.domain.cards.usecase.SavedCardsRepository> {
    private final f.a.a_2<AuthUserDataGateway> networkConfigProvider;

    public UseCaseFactory(f.a.a_2<AuthUserDataGateway> networkConfig) {
        networkConfigProvider = networkConfig;
    }

    public static ru.pribelix.di.UseCaseFactory create(f.a.a_2<AuthUserDataGateway> networkConfig) {
        return new UseCaseFactory(networkConfig);
    }

    public static SavedCardsRepository provideUseCase(AuthUserDataGateway authUserDataGateway) {
        ru.pribelix.domain.cards.usecase.SavedCardsRepository authUserStore = AuthModuleKt.provideAuthUserStore(authUserDataGateway);
        d.a.d_2.c(authUserStore, "Cannot return null from a non-@Nullable @Provides method");
        return authUserStore;
    }

    @Override
    public SavedCardsRepository get() {
        // Each call fetches the gateway again; nothing is stored between calls.
        return provideUseCase(networkConfigProvider.get());
    }
}
