/*
 * Holds a Gson provider. On each get() it resolves the Gson and passes it to
 * AnalyticsModuleKt.provideMindBoxRequestMapper, and it keeps no built mapper between calls.
 */
package ru.pribelix.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.analytics.mapper.MindBoxRequestMapper;

/**
 * Yields the MindBoxRequestMapper that AnalyticsModuleKt builds from a Gson.
 */
public final class MindBoxRequestMapperFactory implements Factory<MindBoxRequestMapper> {
    private final Provider<Gson> gsonProvider;

    public MindBoxRequestMapperFactory(Provider<Gson> gson) {
        gsonProvider = gson;
    }

    public static MindBoxRequestMapperFactory create(Provider<Gson> gson) {
        return new MindBoxRequestMapperFactory(gson);
    }

    public static MindBoxRequestMapper provideMindBoxRequestMapper(Gson gson) {
        MindBoxRequestMapper mindBoxRequestMapper = AnalyticsModuleKt.provideMindBoxRequestMapper(gson);
        // A null request mapper throws NullPointerException with this message.
        Preconditions.checkNotNull(mindBoxRequestMapper, "Cannot return null from a non-@Nullable @Provides method");
        return mindBoxRequestMapper;
    }

    @Override
    public MindBoxRequestMapper get() {
        return provideMindBoxRequestMapper(gsonProvider.get());
    }
}
