/*
 * Builds a PushGateway for the dependency graph from four providers: API, registration store,
 * token storage and request params builder. get() pulls one value from each provider on every
 * call. It passes them to the static providePushGateway, which delegates to createPushRepository
 * and rejects a null result. The static create and the constructor wrap the same four providers in
 * the same way.
 */
package ru.pribelix.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.push.azure.AzureRequestParamsBuilder;
import ru.pribelix.push.api2.PushApi;
import ru.pribelix.push.storage.PushTokenStorage;
import ru.pribelix.push.contract.PushRegistrationStore;
import ru.pribelix.push.gateway.PushGateway;

public final class CombinedProviderFactory implements Factory<PushGateway> {
	private final Provider<PushApi> pushApiProvider;

	private final Provider<PushRegistrationStore> pushRegistrationStoreProvider;

	private final Provider<PushTokenStorage> pushTokenStorageProvider;

	private final Provider<AzureRequestParamsBuilder> azureRequestParamsBuilderProvider;

	public CombinedProviderFactory(Provider<PushApi> pushApiProvider,
			Provider<PushRegistrationStore> pushRegistrationStoreProvider,
			Provider<PushTokenStorage> pushTokenStorageProvider,
			Provider<AzureRequestParamsBuilder> azureRequestParamsBuilderProvider) {
		this.pushApiProvider = pushApiProvider;
		this.pushRegistrationStoreProvider = pushRegistrationStoreProvider;
		this.pushTokenStorageProvider = pushTokenStorageProvider;
		this.azureRequestParamsBuilderProvider = azureRequestParamsBuilderProvider;
	}

	public static CombinedProviderFactory create(Provider<PushApi> pushApiProvider,
			Provider<PushRegistrationStore> pushRegistrationStoreProvider,
			Provider<PushTokenStorage> pushTokenStorageProvider,
			Provider<AzureRequestParamsBuilder> azureRequestParamsBuilderProvider) {
		return new CombinedProviderFactory(pushApiProvider, pushRegistrationStoreProvider, pushTokenStorageProvider, azureRequestParamsBuilderProvider);
	}

	public static PushGateway providePushGateway(PushApi pushApi,
			PushRegistrationStore pushRegistrationStore, PushTokenStorage pushTokenStorage,
			AzureRequestParamsBuilder azureRequestParamsBuilder) {
		// The four arguments are passed through in the order they were received.
		PushGateway gateway = PushModulesKt.createPushRepository(pushApi, pushRegistrationStore, pushTokenStorage, azureRequestParamsBuilder);
		// Throws NullPointerException with this message when createPushRepository returns null, so
		// no caller ever receives a null gateway.
		Preconditions.checkNotNull(gateway, "Cannot return null from a non-@Nullable @Provides method");
		return gateway;
	}

	@Override
	public PushGateway get() {
		// Providers are resolved here rather than in the constructor, so every call asks each of
		// them again. Whether that yields fresh objects depends on the providers themselves.
		return providePushGateway(pushApiProvider.get(), pushRegistrationStoreProvider.get(), pushTokenStorageProvider.get(), azureRequestParamsBuilderProvider.get());
	}
}
