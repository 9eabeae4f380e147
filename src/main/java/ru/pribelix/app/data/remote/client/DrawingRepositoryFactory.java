package ru.pribelix.app.data.remote.client;

import com.google.gson.Gson;

import h.x;

import ru.pribelix.app.data.remote.api.GiveLifeApi;

public final class DrawingRepositoryFactory implements d.a.b_2<GiveLifeApi> {
  private final f.a.a_2<x> clientProvider;

  private final f.a.a_2<Gson> gsonProvider;

  public DrawingRepositoryFactory(f.a.a_2<x> clientProvider, f.a.a_2<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GiveLifeApi get() {
    // Client and Gson are both fetched from their providers on every get, and NetworkModule is
    // called again each time. Nothing is cached here.
    return provideDrawingRepository(clientProvider.get(), gsonProvider.get());
  }

  public static DrawingRepositoryFactory create(f.a.a_2<x> clientProvider,
      f.a.a_2<Gson> gsonProvider) {
    return new DrawingRepositoryFactory(clientProvider, gsonProvider);
  }

  public static GiveLifeApi provideDrawingRepository(x client, Gson gson) {
    GiveLifeApi api = NetworkModule.provideGiveLifeApi(client, gson);
    d.a.d_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
