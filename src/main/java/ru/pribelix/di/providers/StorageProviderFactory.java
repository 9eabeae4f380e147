/*
 * Supplies the SharingFilesDownloader, built by SharingModule from an Android Context, a
 * FileWriter and the files API client, and this downloader is one of the inputs
 * RepositoryProviderFactory needs. Dependencies are resolved lazily, only when get() runs.
 */
package ru.pribelix.di.providers;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pribelix.app.sharing.SharingFilesDownloader;
import ru.pribelix.app.data.storage.FileWriter;
import ru.pribelix.app.data.remote.api.GiveLifeFilesApi;

public final class StorageProviderFactory implements Factory<SharingFilesDownloader> {
  private final Provider<Context> contextProvider;
  private final Provider<FileWriter> fileWriterProvider;
  private final Provider<GiveLifeFilesApi> giveLifeFilesApiProvider;

  public StorageProviderFactory(Provider<Context> context, Provider<FileWriter> fileWriter, Provider<GiveLifeFilesApi> giveLifeFilesApi) {
    this.contextProvider = context;
    this.fileWriterProvider = fileWriter;
    this.giveLifeFilesApiProvider = giveLifeFilesApi;
  }

  public static SharingFilesDownloader proxyProvideSharingFilesDownloader(Context context, FileWriter fileWriter,
      GiveLifeFilesApi giveLifeFilesApi) {
    // Arguments pass straight through in the module's parameter order, and a null result fails
    // fast with NullPointerException.
    return Preconditions.checkNotNull(SharingModule.provideSharingFilesDownloader(context, fileWriter, giveLifeFilesApi), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharingFilesDownloader get() {
    // Asks the Context provider first, then FileWriter, then the files API, on every call.
    return proxyProvideSharingFilesDownloader(contextProvider.get(), fileWriterProvider.get(), giveLifeFilesApiProvider.get());
  }
}
