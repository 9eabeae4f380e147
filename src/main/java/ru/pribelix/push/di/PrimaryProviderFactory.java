/*
 * Supplies an ObservePushRegistrationUseCase from a PushGateway provider. get() resolves the
 * gateway on each call and passes it to the static provideObservePushRegistrationUseCase. That
 * method delegates to createPushRegistrationUseCase and throws NullPointerException if the result
 * is null.
 */
package ru.pribelix.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.push.gateway.PushGateway;
import ru.pribelix.push.usecase.ObservePushRegistrationUseCase;

public final class PrimaryProviderFactory implements Factory<ObservePushRegistrationUseCase> {
	private final Provider<PushGateway> gatewayProvider;

	public PrimaryProviderFactory(Provider<PushGateway> gatewayProvider) {
		this.gatewayProvider = gatewayProvider;
	}

	public static PrimaryProviderFactory create(Provider<PushGateway> gatewayProvider) {
		return new PrimaryProviderFactory(gatewayProvider);
	}

	/**
	 * Being static, this can be called directly with a gateway, without building a factory
	 * instance or a provider.
	 */
	public static ObservePushRegistrationUseCase provideObservePushRegistrationUseCase(PushGateway gateway) {
		ObservePushRegistrationUseCase useCase = PushModulesKt.createPushRegistrationUseCase(gateway);
		Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method");
		return useCase;
	}

	@Override
	public ObservePushRegistrationUseCase get() {
		return provideObservePushRegistrationUseCase(gatewayProvider.get());
	}
}
