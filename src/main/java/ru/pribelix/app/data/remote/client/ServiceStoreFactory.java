package ru.pribelix.app.data.remote.client;

import h.x;

import ru.pribelix.app.data.remote.api.GiveLifeFilesApi;

public final class ServiceStoreFactory implements d.a.b_2<GiveLifeFilesApi> {
  private final f.a.a_2<x> clientProvider;

  public ServiceStoreFactory(f.a.a_2<x> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public GiveLifeFilesApi get() {
    return provideServiceStore(clientProvider.get());
  }

  public static ServiceStoreFactory create(f.a.a_2<x> clientProvider) {
    return new ServiceStoreFactory(clientProvider);
  }

  /**
   * Only the x client is passed. Unlike the other api factories, no Gson reaches
   * NetworkModule.provideFilesApi.
   */
  public static GiveLifeFilesApi provideServiceStore(x client) {
    GiveLifeFilesApi api = NetworkModule.provideFilesApi(client);
    d.a.d_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
