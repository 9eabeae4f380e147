/*
 * Supplies an AzureRequestParamsBuilder built from a SasAuthHeaderBuilder taken from a provider.
 * get() resolves that provider on each call and hands the value to the static
 * provideAzureRequestParamsBuilder. That method delegates to createAzureRequestParamsBuilder and
 * throws if the result is null.
 */
package ru.pribelix.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pribelix.push.azure.AzureRequestParamsBuilder;
import ru.pribelix.push.azure.SasAuthHeaderBuilder;

public final class DerivedProviderFactory implements Factory<AzureRequestParamsBuilder> {
	private final Provider<SasAuthHeaderBuilder> authHeaderBuilderProvider;

	public DerivedProviderFactory(Provider<SasAuthHeaderBuilder> authHeaderBuilderProvider) {
		this.authHeaderBuilderProvider = authHeaderBuilderProvider;
	}

	public static DerivedProviderFactory create(
			Provider<SasAuthHeaderBuilder> authHeaderBuilderProvider) {
		return new DerivedProviderFactory(authHeaderBuilderProvider);
	}

	public static AzureRequestParamsBuilder provideAzureRequestParamsBuilder(SasAuthHeaderBuilder authHeaderBuilder) {
		AzureRequestParamsBuilder builder = PushModulesKt.createAzureRequestParamsBuilder(authHeaderBuilder);
		// A null from createAzureRequestParamsBuilder throws NullPointerException here with this
		// message, so callers never receive null.
		Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
		return builder;
	}

	@Override
	public AzureRequestParamsBuilder get() {
		// The provider is queried on every call; its value is not cached in this factory.
		return provideAzureRequestParamsBuilder(authHeaderBuilderProvider.get());
	}
}
