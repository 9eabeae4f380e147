/*
 * Supplies a Picasso image loader built from a Context and an OkHttpClient, which are read from
 * the two providers on each get and passed to NetworkModule.providePicasso. Image requests then go
 * through the client the component binds, the same OkHttpClient type the api factories here take.
 * This factory holds no Picasso itself.
 */
package ru.pribelix.app.data.remote.client;

import android.content.Context;

import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public final class PicassoFactory implements dagger.internal.Factory<Picasso> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  public PicassoFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<OkHttpClient> clientProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    return providePicasso(contextProvider.get(), clientProvider.get());
  }

  public static PicassoFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    return new PicassoFactory(contextProvider, clientProvider);
  }

  /**
   * Fails fast with the message when the module returns null, instead of handing a null loader to
   * injected classes.
   */
  public static Picasso providePicasso(Context context, OkHttpClient client) {
    Picasso picasso = NetworkModule.providePicasso(context, client);
    dagger.internal.Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable @Provides method");
    return picasso;
  }
}
