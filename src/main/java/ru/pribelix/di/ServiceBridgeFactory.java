/*
 * Dagger factory for a RatePromptChecker that AuthModuleKt builds from a UserDataGateway and
 * SharingPreferences, each fetched from its own provider on every get(). Nothing is cached between
 * calls.
 */
package ru.pribelix.di;

import ru.pribelix.app.data.storage.SharingPreferences;
import ru.pribelix.auth.gateway.UserDataGateway;
import ru.pribelix.core.rate.RatePromptChecker;

public final class ServiceBridgeFactory implements dagger.internal.Factory<RatePromptChecker> {
    private final javax.inject.Provider<UserDataGateway> userDataGatewayProvider;
    private final javax.inject.Provider<SharingPreferences> sharingPreferencesProvider;

    public ServiceBridgeFactory(javax.inject.Provider<UserDataGateway> userDataGateway, javax.inject.Provider<SharingPreferences> sharingPreferences) {
        this.userDataGatewayProvider = userDataGateway;
        this.sharingPreferencesProvider = sharingPreferences;
    }

    public static RatePromptChecker provideRatePromptChecker(UserDataGateway userDataGateway, SharingPreferences sharingPreferences) {
        RatePromptChecker ratePromptChecker = AuthModuleKt.provideRatePromptChecker(userDataGateway, sharingPreferences);
        // A null checker throws a NullPointerException carrying this message instead of being
        // injected.
        dagger.internal.Preconditions.checkNotNull(ratePromptChecker, "Cannot return null from a non-@Nullable @Provides method");
        return ratePromptChecker;
    }

    @Override
    public RatePromptChecker get() {
        // Arguments go in the order provideRatePromptChecker declares, gateway first and
        // preferences second, and both are read again on each call.
        return provideRatePromptChecker(userDataGatewayProvider.get(), sharingPreferencesProvider.get());
    }
}
