package ru.pribelix.app.data.remote.client;

import android.content.Context;

import com.squareup.picasso.Picasso;

import h.x;

public final class PicassoFactory implements d.a.b_2<Picasso> {
  private final f.a.a_2<Context> contextProvider;

  private final f.a.a_2<x> clientProvider;

  public PicassoFactory(f.a.a_2<Context> contextProvider, f.a.a_2<x> clientProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    // Context and client are read from their providers on every get. NetworkModule.providePicasso
    // is called again for each call.
    return providePicasso(contextProvider.get(), clientProvider.get());
  }

  public static PicassoFactory create(f.a.a_2<Context> contextProvider,
      f.a.a_2<x> clientProvider) {
    return new PicassoFactory(contextProvider, clientProvider);
  }

  public static Picasso providePicasso(Context context, x client) {
    Picasso picasso = NetworkModule.providePicasso(context, client);
    d.a.d_2.c(picasso, "Cannot return null from a non-@Nullable @Provides method");
    return picasso;
  }
}
