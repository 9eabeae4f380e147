/*
 * Supplies a GiveLifeApi to Dagger. get reads the OkHttpClient and Gson providers and passes both
 * to NetworkModule.provideGiveLifeApi through the static provideGiveLifeApi. Every get repeats the
 * provider reads and the module call, so any single shared api comes from how the component scopes
 * this factory.
 */
package ru.pribelix.app.data.remote.client;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import ru.pribelix.app.data.remote.api.GiveLifeApi;

public final class DrawingRepositoryFactory implements dagger.internal.Factory<GiveLifeApi> {
  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  public DrawingRepositoryFactory(javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GiveLifeApi get() {
    return provideGiveLifeApi(clientProvider.get(), gsonProvider.get());
  }

  public static DrawingRepositoryFactory create(javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new DrawingRepositoryFactory(clientProvider, gsonProvider);
  }

  /**
   * The null check turns a null module result into an immediate NullPointerException that carries
   * the message.
   */
  public static GiveLifeApi provideGiveLifeApi(OkHttpClient client, Gson gson) {
    GiveLifeApi api = NetworkModule.provideGiveLifeApi(client, gson);
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
