/*
 * Supplies GetSharingDataUseCase by resolving a SharingDataGateway from its provider and passing
 * it to SharingModule.provideSharingUseCase, where a null result throws NullPointerException.
 */
package ru.pribelix.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pribelix.sharing.gateway.SharingDataGateway;
import ru.pribelix.sharing.usecase.GetSharingDataUseCase;

public final class DataSourceProviderFactory implements Factory<GetSharingDataUseCase> {
  private final Provider<SharingDataGateway> gatewayProvider;

  public DataSourceProviderFactory(Provider<SharingDataGateway> gateway) {
    this.gatewayProvider = gateway;
  }

  /**
   * Callers that already hold the gateway can use this directly, without going through the
   * provider.
   */
  public static GetSharingDataUseCase proxyProvideSharingUseCase(SharingDataGateway gateway) {
    return Preconditions.checkNotNull(SharingModule.provideSharingUseCase(gateway), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GetSharingDataUseCase get() {
    // Resolves the gateway again on each call, and nothing here caches the use case.
    return proxyProvideSharingUseCase(gatewayProvider.get());
  }
}
