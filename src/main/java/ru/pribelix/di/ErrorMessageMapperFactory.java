/*
 * Holds a ResourceProvider provider. On each get() it resolves that provider and passes the result
 * to LocalizationModuleKt.provideErrorMessageMapper. create() and the constructor differ only in
 * how the factory is made.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.resources.ResourceProvider;
import ru.pribelix.util.error.ErrorMessageMapper;

/**
 * Yields the ErrorMessageMapper that LocalizationModuleKt builds from a ResourceProvider.
 */
public final class ErrorMessageMapperFactory implements Factory<ErrorMessageMapper> {
    private final Provider<ResourceProvider> resourceProviderProvider;

    public ErrorMessageMapperFactory(Provider<ResourceProvider> resourceProvider) {
        resourceProviderProvider = resourceProvider;
    }

    public static ErrorMessageMapperFactory create(Provider<ResourceProvider> resourceProvider) {
        return new ErrorMessageMapperFactory(resourceProvider);
    }

    public static ErrorMessageMapper provideErrorMessageMapper(ResourceProvider resourceProvider) {
        ErrorMessageMapper errorMessageMapper = LocalizationModuleKt.provideErrorMessageMapper(resourceProvider);
        // A null mapper throws NullPointerException here with this message.
        Preconditions.checkNotNull(errorMessageMapper, "Cannot return null from a non-@Nullable @Provides method");
        return errorMessageMapper;
    }

    @Override
    public ErrorMessageMapper get() {
        // The provider is asked on every call, so any reuse of the ResourceProvider depends on
        // that provider, not on this class.
        return provideErrorMessageMapper(resourceProviderProvider.get());
    }
}
