package ru.pribelix.app.data.remote.client;

import com.google.gson.Gson;

import h.x;

import ru.pribelix.app.data.remote.api.MixPlatApi;

public final class ConfigRepositoryFactory implements d.a.b_2<MixPlatApi> {
  private final f.a.a_2<x> clientProvider;

  private final f.a.a_2<Gson> gsonProvider;

  public ConfigRepositoryFactory(f.a.a_2<x> clientProvider, f.a.a_2<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MixPlatApi get() {
    // The provider gets run on every call, in the same client-then-Gson order as the module
    // method's parameters.
    return provideConfigRepository(clientProvider.get(), gsonProvider.get());
  }

  public static ConfigRepositoryFactory create(f.a.a_2<x> clientProvider,
      f.a.a_2<Gson> gsonProvider) {
    return new ConfigRepositoryFactory(clientProvider, gsonProvider);
  }

  public static MixPlatApi provideConfigRepository(x client, Gson gson) {
    MixPlatApi api = NetworkModule.provideMixPlatApi(client, gson);
    d.a.d_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
