/*
 * Supplies the OkHttpClient from NetworkModule.provideOkHttpClient. The factory has no
 * dependencies, so create hands out one shared instance, while each get still asks the module
 * again.
 */
package ru.pribelix.app.data.remote.client;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
  private static final HttpClientFactory instance = new HttpClientFactory();

  public static HttpClientFactory create() {
    return instance;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient();
  }

  public static OkHttpClient provideHttpClient() {
    OkHttpClient client = NetworkModule.provideOkHttpClient();
    dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
