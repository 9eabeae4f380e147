/*
 * Has no dependencies, so create() hands out the one shared INSTANCE, and get() calls
 * LocalizationModuleKt.provideGson through provideGson each time.
 */
package ru.pribelix.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields the Gson that LocalizationModuleKt builds.
 */
public final class GsonFactory implements Factory<Gson> {
    private static final GsonFactory INSTANCE = new GsonFactory();

    public static GsonFactory create() {
        return INSTANCE;
    }

    public static Gson provideGson() {
        Gson gson = LocalizationModuleKt.provideGson();
        // A null from the module throws NullPointerException with this message.
        Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method");
        return gson;
    }

    @Override
    public Gson get() {
        return provideGson();
    }
}
