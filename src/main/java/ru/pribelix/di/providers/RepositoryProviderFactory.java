/*
 * Produces the SharingDataGateway from stored sharing preferences, the donation API client and the
 * files downloader. Each get() pulls the three dependencies from their providers and passes them
 * in that order to SharingModule.provideSharingGateway, and the returned gateway is the input
 * DataSourceProviderFactory expects.
 */
package ru.pribelix.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pribelix.app.sharing.SharingFilesDownloader;
import ru.pribelix.app.data.storage.SharingPreferences;
import ru.pribelix.app.data.remote.api.GiveLifeDonationApi;
import ru.pribelix.sharing.gateway.SharingDataGateway;

public final class RepositoryProviderFactory implements Factory<SharingDataGateway> {
  private final Provider<SharingPreferences> prefsProvider;
  private final Provider<GiveLifeDonationApi> donationApiProvider;
  private final Provider<SharingFilesDownloader> sharingFilesDownloaderProvider;

  public RepositoryProviderFactory(Provider<SharingPreferences> prefs, Provider<GiveLifeDonationApi> donationApi, Provider<SharingFilesDownloader> sharingFilesDownloader) {
    this.prefsProvider = prefs;
    this.donationApiProvider = donationApi;
    this.sharingFilesDownloaderProvider = sharingFilesDownloader;
  }

  public static SharingDataGateway proxyProvideSharingGateway(SharingPreferences prefs,
      GiveLifeDonationApi donationApi, SharingFilesDownloader sharingFilesDownloader) {
    // Preconditions.checkNotNull turns a null module result into a NullPointerException carrying
    // the given message instead of returning it.
    return Preconditions.checkNotNull(SharingModule.provideSharingGateway(prefs, donationApi, sharingFilesDownloader), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharingDataGateway get() {
    // Nothing is cached, so every call resolves all three providers.
    return proxyProvideSharingGateway(prefsProvider.get(), donationApiProvider.get(), sharingFilesDownloaderProvider.get());
  }
}
