package ru.pribelix.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.pribelix.util.error.ErrorMessageMapper;
import ru.pribelix.resources.ResourceProvider;
import ru.pribelix.core.scheduler.SchedulerProvider;
import ru.pribelix.sharing.usecase.GetSharingDataUseCase;
import ru.pribelix.sharing.model2.SharingViewModel;

public final class InteractorProviderFactory implements Factory<SharingViewModel> {
  /**
   * Builds SharingViewModel through SharingModule from the use case, error message mapper,
   * resource provider and scheduler provider.
   */
  public static SharingViewModel proxyProvideInteractor(GetSharingDataUseCase useCase,
      ErrorMessageMapper errorMessageMapper, ResourceProvider resourceProvider,
      SchedulerProvider schedulerProvider) {
    // A null from the module throws NullPointerException here, so callers never receive a null
    // view model.
    return Preconditions.checkNotNull(SharingModule.provideSharingViewModel(useCase, errorMessageMapper, resourceProvider, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
