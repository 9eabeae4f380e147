/*
 * Supplies a GiveLifeDonationApi to Dagger. get reads an OkHttpClient and a Gson from the two
 * stored providers and passes them through the static provideDonationApi to
 * NetworkModule.provideDonationApi. Each get call reads the providers again and builds through the
 * module again, because this factory keeps no instance of its own.
 */
package ru.pribelix.app.data.remote.client;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import ru.pribelix.app.data.remote.api.GiveLifeDonationApi;

public final class DonationRepositoryFactory implements dagger.internal.Factory<GiveLifeDonationApi> {
  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  public DonationRepositoryFactory(javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GiveLifeDonationApi get() {
    return provideDonationApi(clientProvider.get(), gsonProvider.get());
  }

  public static DonationRepositoryFactory create(javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new DonationRepositoryFactory(clientProvider, gsonProvider);
  }

  /**
   * The module result is checked for null before it is returned, so a missing api fails at this
   * point with the message rather than later at first use.
   */
  public static GiveLifeDonationApi provideDonationApi(OkHttpClient client, Gson gson) {
    GiveLifeDonationApi api = NetworkModule.provideDonationApi(client, gson);
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
