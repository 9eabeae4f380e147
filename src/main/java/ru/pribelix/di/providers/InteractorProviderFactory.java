/*
 * Builds a SharingViewModel from four dependencies: the sharing use case, an error message mapper,
 * a resource provider and a scheduler provider, each held as a javax.inject Provider until get()
 * is called. get() resolves all four and hands them to SharingModule.provideSharingViewModel,
 * rejecting a null result with NullPointerException.
 */
package ru.pribelix.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pribelix.util.error.ErrorMessageMapper;
import ru.pribelix.resources.ResourceProvider;
import ru.pribelix.core.scheduler.SchedulerProvider;
import ru.pribelix.sharing.usecase.GetSharingDataUseCase;
import ru.pribelix.sharing.model2.SharingViewModel;

public final class InteractorProviderFactory implements Factory<SharingViewModel> {
  private final Provider<GetSharingDataUseCase> useCaseProvider;
  private final Provider<ErrorMessageMapper> errorMessageMapperProvider;
  private final Provider<ResourceProvider> resourceProviderProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public InteractorProviderFactory(Provider<GetSharingDataUseCase> useCase, Provider<ErrorMessageMapper> errorMessageMapper, Provider<ResourceProvider> resourceProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.useCaseProvider = useCase;
    this.errorMessageMapperProvider = errorMessageMapper;
    this.resourceProviderProvider = resourceProvider;
    this.schedulerProviderProvider = schedulerProvider;
  }

  /**
   * Static entry for callers that already hold the four instances, and the null check applies here
   * as well.
   */
  public static SharingViewModel proxyProvideSharingViewModel(GetSharingDataUseCase useCase,
      ErrorMessageMapper errorMessageMapper, ResourceProvider resourceProvider,
      SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNull(SharingModule.provideSharingViewModel(useCase, errorMessageMapper, resourceProvider, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharingViewModel get() {
    // Java evaluates these arguments left to right, so if one provider throws, the later ones are
    // never asked; each call builds through the module again.
    return proxyProvideSharingViewModel(useCaseProvider.get(), errorMessageMapperProvider.get(), resourceProviderProvider.get(), schedulerProviderProvider.get());
  }
}
