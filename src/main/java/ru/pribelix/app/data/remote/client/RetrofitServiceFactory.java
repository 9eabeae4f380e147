/*
 * Supplies a PushApi from the ru.pribelix.push.api package, not the api2 one, by passing a
 * Retrofit from its provider to NetworkModule.provideMindBoxAnalyticsApi. This PushApi type is the
 * one MindBoxWorkerInjector sets on the upload worker.
 */
package ru.pribelix.app.data.remote.client;

import retrofit2.Retrofit;

import ru.pribelix.push.api.PushApi;

public final class RetrofitServiceFactory implements dagger.internal.Factory<PushApi> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushApi get() {
    return provideMindBoxAnalyticsApi(retrofitProvider.get());
  }

  public static RetrofitServiceFactory create(javax.inject.Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }

  /**
   * Fails fast on a null module result with the message rather than returning null to the injected
   * worker.
   */
  public static PushApi provideMindBoxAnalyticsApi(Retrofit retrofit) {
    PushApi api = NetworkModule.provideMindBoxAnalyticsApi(retrofit);
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
