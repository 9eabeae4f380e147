/*
 * Supplies the Retrofit instance built by NetworkModule.provideRetrofit from an OkHttpClient and a
 * Gson read from the two providers. The push api factories take this Retrofit as their only input,
 * so its client and Gson settings carry over into their apis. Each get reads both providers again
 * and calls the module again.
 */
package ru.pribelix.app.data.remote.client;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {
  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  public RetrofitFactory(javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static RetrofitFactory create(javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new RetrofitFactory(clientProvider, gsonProvider);
  }

  /**
   * The null check makes a null Retrofit fail here with the message, before any api factory tries
   * to build from it.
   */
  public static Retrofit provideRetrofit(OkHttpClient client, Gson gson) {
    Retrofit retrofit = NetworkModule.provideRetrofit(client, gson);
    dagger.internal.Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
