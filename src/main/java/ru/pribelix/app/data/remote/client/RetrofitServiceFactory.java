package ru.pribelix.app.data.remote.client;

import retrofit2.Retrofit;

import ru.pribelix.app.analytics.mindbox.network.api.MindBoxAnalyticsApi;

public final class RetrofitServiceFactory implements d.a.b_2<MindBoxAnalyticsApi> {
  private final f.a.a_2<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(f.a.a_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MindBoxAnalyticsApi get() {
    return provideRetrofitService(retrofitProvider.get());
  }

  public static RetrofitServiceFactory create(f.a.a_2<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }

  /**
   * Takes a ready Retrofit rather than a client and Gson, so the api depends on how that Retrofit
   * was configured.
   */
  public static MindBoxAnalyticsApi provideRetrofitService(Retrofit retrofit) {
    MindBoxAnalyticsApi api = NetworkModule.provideMindBoxAnalyticsApi(retrofit);
    d.a.d_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
