package ru.pribelix.di;

import ru.pribelix.app.data.storage.SharingPreferences;
import ru.pribelix.auth.gateway.UserDataGateway;
import ru.pribelix.core.rate.RatePromptChecker;

public final class ServiceBridgeFactory implements d.a.b_2<RatePromptChecker> {
    /**
     * Builds the RatePromptChecker through AuthModuleKt, which needs both the user data gateway
     * and the sharing preferences.
     */
    public static RatePromptChecker provideServiceBridge(UserDataGateway userDataGateway, SharingPreferences sharingPreferences) {
        RatePromptChecker userSettings = AuthModuleKt.provideUserSettings(userDataGateway, sharingPreferences);
        d.a.d_2.c(userSettings, "Cannot return null from a non-@Nullable @Provides method");
        return userSettings;
    }
}
