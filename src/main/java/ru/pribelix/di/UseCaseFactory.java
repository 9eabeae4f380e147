/*
 * Dagger factory for SavedCardsRepository: get() takes an AuthUserDataGateway from
 * authUserDataGatewayProvider and passes it to provideSavedCardsRepository, which has AuthModuleKt
 * build the repository. create() wraps the constructor, and the static provide method needs no
 * instance.
 */
package ru.pribelix.di;

import ru.pribelix.auth.gateway.AuthUserDataGateway;
import ru.pribelix.domain.cards.usecase.SavedCardsRepository;

public final class UseCaseFactory implements dagger.internal.Factory<ru.pribelix.domain.cards.usecase.SavedCardsRepository> {
    private final javax.inject.Provider<AuthUserDataGateway> authUserDataGatewayProvider;

    public UseCaseFactory(javax.inject.Provider<AuthUserDataGateway> authUserDataGateway) {
        authUserDataGatewayProvider = authUserDataGateway;
    }

    public static ru.pribelix.di.UseCaseFactory create(javax.inject.Provider<AuthUserDataGateway> authUserDataGateway) {
        return new UseCaseFactory(authUserDataGateway);
    }

    public static SavedCardsRepository provideSavedCardsRepository(AuthUserDataGateway authUserDataGateway) {
        ru.pribelix.domain.cards.usecase.SavedCardsRepository savedCardsRepository = AuthModuleKt.provideSavedCardsRepository(authUserDataGateway);
        // A null repository throws a NullPointerException with this message, so get() never
        // returns null.
        dagger.internal.Preconditions.checkNotNull(savedCardsRepository, "Cannot return null from a non-@Nullable @Provides method");
        return savedCardsRepository;
    }

    @Override
    public SavedCardsRepository get() {
        // The gateway is read from the provider again on each call.
        return provideSavedCardsRepository(authUserDataGatewayProvider.get());
    }
}
