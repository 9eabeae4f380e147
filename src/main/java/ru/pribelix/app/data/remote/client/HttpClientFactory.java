package ru.pribelix.app.data.remote.client;

import h.x;

public final class HttpClientFactory implements d.a.b_2<x> {
  /**
   * The class has no fields, so create can hand the same instance to every caller. get still calls
   * NetworkModule each time.
   */
  private static final HttpClientFactory instance = new HttpClientFactory();

  public static HttpClientFactory create() {
    return instance;
  }

  @Override
  public x get() {
    return provideHttpClient();
  }

  public static x provideHttpClient() {
    x client = NetworkModule.provideOkHttpClient();
    d.a.d_2.c(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
