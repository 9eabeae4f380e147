/*
 * Supplies a GiveLifeFilesApi by passing the OkHttpClient from its one provider to
 * NetworkModule.provideFilesApi. The client is read again on each get call, and the factory keeps
 * no api between calls, so any reuse comes from the component.
 */
package ru.pribelix.app.data.remote.client;

import okhttp3.OkHttpClient;

import ru.pribelix.app.data.remote.api.GiveLifeFilesApi;

public final class ServiceStoreFactory implements dagger.internal.Factory<GiveLifeFilesApi> {
  private final javax.inject.Provider<OkHttpClient> clientProvider;

  public ServiceStoreFactory(javax.inject.Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public GiveLifeFilesApi get() {
    return provideFilesApi(clientProvider.get());
  }

  /**
   * Takes only the client provider; with no Gson provider, this factory cannot be wired with the
   * two-argument pattern the other api factories use.
   */
  public static ServiceStoreFactory create(javax.inject.Provider<OkHttpClient> clientProvider) {
    return new ServiceStoreFactory(clientProvider);
  }

  /**
   * Only the OkHttp client is passed. Unlike the other api factories, no Gson reaches
   * NetworkModule.provideFilesApi.
   */
  public static GiveLifeFilesApi provideFilesApi(OkHttpClient client) {
    GiveLifeFilesApi api = NetworkModule.provideFilesApi(client);
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
