package ru.pribelix.app.data.remote.client;

import com.google.gson.Gson;

import h.x;

import ru.pribelix.app.data.remote.api.GiveLifeDonationApi;

public final class DonationRepositoryFactory implements d.a.b_2<GiveLifeDonationApi> {
  private final f.a.a_2<x> clientProvider;

  private final f.a.a_2<Gson> gsonProvider;

  public DonationRepositoryFactory(f.a.a_2<x> clientProvider, f.a.a_2<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GiveLifeDonationApi get() {
    // Both dependencies are read from their providers on each call. They are passed in the order
    // the module method declares, client first, then Gson.
    return provideDonationRepository(clientProvider.get(), gsonProvider.get());
  }

  public static DonationRepositoryFactory create(f.a.a_2<x> clientProvider,
      f.a.a_2<Gson> gsonProvider) {
    return new DonationRepositoryFactory(clientProvider, gsonProvider);
  }

  public static GiveLifeDonationApi provideDonationRepository(x client, Gson gson) {
    GiveLifeDonationApi api = NetworkModule.provideDonationApi(client, gson);
    d.a.d_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
