/*
 * Holds a provider of the MindBox request mapper. Each get() resolves it and passes the mapper to
 * AnalyticsModuleKt.provideMindBoxEventMapper, and the static method takes a ready mapper instead.
 * No event mapper is kept, so each call builds through the module function.
 */
package ru.pribelix.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.pribelix.analytics.mapper.MindBoxEventMapper;
import ru.pribelix.analytics.mapper.MindBoxRequestMapper;

/**
 * Yields the MindBoxEventMapper that AnalyticsModuleKt builds from a MindBoxRequestMapper.
 */
public final class MindBoxEventMapperFactory implements Factory<MindBoxEventMapper> {
    private final Provider<MindBoxRequestMapper> requestMapperProvider;

    public MindBoxEventMapperFactory(Provider<MindBoxRequestMapper> requestMapper) {
        requestMapperProvider = requestMapper;
    }

    public static MindBoxEventMapperFactory create(Provider<MindBoxRequestMapper> requestMapper) {
        return new MindBoxEventMapperFactory(requestMapper);
    }

    public static MindBoxEventMapper provideMindBoxEventMapper(MindBoxRequestMapper requestMapper) {
        MindBoxEventMapper mindBoxEventMapper = AnalyticsModuleKt.provideMindBoxEventMapper(requestMapper);
        // A null event mapper throws NullPointerException with this message.
        Preconditions.checkNotNull(mindBoxEventMapper, "Cannot return null from a non-@Nullable @Provides method");
        return mindBoxEventMapper;
    }

    @Override
    public MindBoxEventMapper get() {
        return provideMindBoxEventMapper(requestMapperProvider.get());
    }
}
