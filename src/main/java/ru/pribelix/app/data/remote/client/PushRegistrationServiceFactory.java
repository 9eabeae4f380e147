/*
 * Supplies the PushApi from the ru.pribelix.push.api2 package by reading a Retrofit from its
 * provider and passing it to NetworkModule.providePushApi. The simple name PushApi is also used in
 * ru.pribelix.push.api, so the import decides which binding this factory serves.
 */
package ru.pribelix.app.data.remote.client;

import retrofit2.Retrofit;

import ru.pribelix.push.api2.PushApi;

public final class PushRegistrationServiceFactory implements dagger.internal.Factory<PushApi> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public PushRegistrationServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushApi get() {
    return providePushApi(retrofitProvider.get());
  }

  public static PushRegistrationServiceFactory create(javax.inject.Provider<Retrofit> retrofitProvider) {
    return new PushRegistrationServiceFactory(retrofitProvider);
  }

  /**
   * Takes a ready Retrofit rather than a client and Gson, so the api uses whatever base settings
   * RetrofitFactory's module method applied.
   */
  public static PushApi providePushApi(Retrofit retrofit) {
    PushApi api = NetworkModule.providePushApi(retrofit);
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
