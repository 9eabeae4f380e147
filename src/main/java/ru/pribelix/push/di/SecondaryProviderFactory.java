/*
 * Supplies a RegisterPushTokenUseCase from a PushGateway provider. get() resolves the gateway on
 * each call and passes it to the static provideRegisterPushTokenUseCase. That method delegates to
 * createPushTokenUpdateUseCase and throws NullPointerException if the result is null.
 */
package ru.pribelix.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.push.gateway.PushGateway;
import ru.pribelix.push.usecase.RegisterPushTokenUseCase;

public final class SecondaryProviderFactory implements Factory<RegisterPushTokenUseCase> {
	private final Provider<PushGateway> gatewayProvider;

	public SecondaryProviderFactory(Provider<PushGateway> gatewayProvider) {
		this.gatewayProvider = gatewayProvider;
	}

	public static SecondaryProviderFactory create(Provider<PushGateway> gatewayProvider) {
		return new SecondaryProviderFactory(gatewayProvider);
	}

	/**
	 * Being static, this can be called directly with a gateway, without building a factory
	 * instance or a provider.
	 */
	public static RegisterPushTokenUseCase provideRegisterPushTokenUseCase(PushGateway gateway) {
		RegisterPushTokenUseCase useCase = PushModulesKt.createPushTokenUpdateUseCase(gateway);
		Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method");
		return useCase;
	}

	@Override
	public RegisterPushTokenUseCase get() {
		return provideRegisterPushTokenUseCase(gatewayProvider.get());
	}
}
