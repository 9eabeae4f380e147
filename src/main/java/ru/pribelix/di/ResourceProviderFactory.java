/*
 * Holds a Context provider. Each get() resolves the context and passes it to
 * LocalizationModuleKt.provideResourcesProvider, and no ResourceProvider is kept between calls.
 */
package ru.pribelix.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.resources.ResourceProvider;

/**
 * Yields the ResourceProvider that LocalizationModuleKt builds from a Context.
 */
public final class ResourceProviderFactory implements Factory<ResourceProvider> {
    private final Provider<Context> contextProvider;

    public ResourceProviderFactory(Provider<Context> context) {
        contextProvider = context;
    }

    public static ResourceProviderFactory create(Provider<Context> context) {
        return new ResourceProviderFactory(context);
    }

    public static ResourceProvider provideResourceProvider(Context context) {
        // The module function is spelled provideResourcesProvider, unlike this method's name.
        ResourceProvider resourceProvider = LocalizationModuleKt.provideResourcesProvider(context);
        // A null from the module throws NullPointerException with this message.
        Preconditions.checkNotNull(resourceProvider, "Cannot return null from a non-@Nullable @Provides method");
        return resourceProvider;
    }

    @Override
    public ResourceProvider get() {
        return provideResourceProvider(contextProvider.get());
    }
}
