/*
 * Supplies a MixPlatApi to Dagger by taking an OkHttpClient and a Gson from two providers and
 * passing them to NetworkModule.provideMixPlatApi through the static provideMixPlatApi. The
 * providers are read again on every get call and nothing is cached here, so whether one MixPlatApi
 * is shared depends on how the component wraps this factory. create and the constructor do the
 * same thing.
 */
package ru.pribelix.app.data.remote.client;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import ru.pribelix.app.data.remote.api.MixPlatApi;

public final class ConfigRepositoryFactory implements dagger.internal.Factory<MixPlatApi> {
  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  public ConfigRepositoryFactory(javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MixPlatApi get() {
    return provideMixPlatApi(clientProvider.get(), gsonProvider.get());
  }

  public static ConfigRepositoryFactory create(javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new ConfigRepositoryFactory(clientProvider, gsonProvider);
  }

  /**
   * Static so it can be called without a factory instance. A null from NetworkModule is stopped
   * here with a NullPointerException that carries the message, so it never reaches the caller.
   */
  public static MixPlatApi provideMixPlatApi(OkHttpClient client, Gson gson) {
    MixPlatApi api = NetworkModule.provideMixPlatApi(client, gson);
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
