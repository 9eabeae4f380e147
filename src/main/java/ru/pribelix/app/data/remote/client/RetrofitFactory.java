package ru.pribelix.app.data.remote.client;

import com.google.gson.Gson;

import h.x;

import retrofit2.Retrofit;

public final class RetrofitFactory implements d.a.b_2<Retrofit> {
  private final f.a.a_2<x> clientProvider;

  private final f.a.a_2<Gson> gsonProvider;

  public RetrofitFactory(f.a.a_2<x> clientProvider, f.a.a_2<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Client and Gson are fetched on each get. The Retrofit is therefore whatever NetworkModule
    // returns for that pair at call time.
    return provideRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static RetrofitFactory create(f.a.a_2<x> clientProvider,
      f.a.a_2<Gson> gsonProvider) {
    return new RetrofitFactory(clientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofit(x client, Gson gson) {
    Retrofit retrofit = NetworkModule.provideRetrofit(client, gson);
    d.a.d_2.c(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
