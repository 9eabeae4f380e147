package ru.pribelix.app.data.remote.client;

import retrofit2.Retrofit;

import ru.pribelix.app.push.network.api.PushApi;

public final class PushRegistrationServiceFactory implements d.a.b_2<PushApi> {
  private final f.a.a_2<Retrofit> retrofitProvider;

  public PushRegistrationServiceFactory(f.a.a_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushApi get() {
    return providePushRegistrationService(retrofitProvider.get());
  }

  public static PushRegistrationServiceFactory create(f.a.a_2<Retrofit> retrofitProvider) {
    return new PushRegistrationServiceFactory(retrofitProvider);
  }

  /**
   * Built from an existing Retrofit, like RetrofitServiceFactory, so both apis depend on whatever
   * Retrofit the provider supplies.
   */
  public static PushApi providePushRegistrationService(Retrofit retrofit) {
    PushApi api = NetworkModule.providePushApi(retrofit);
    d.a.d_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
