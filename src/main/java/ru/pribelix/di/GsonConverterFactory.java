package ru.pribelix.di;

import ru.pribelix.notification.parser.PushMessageParser;

public final class GsonConverterFactory implements dagger.internal.Factory<PushMessageParser> {
    private final javax.inject.Provider<com.google.gson.Gson> gsonProvider;

    public GsonConverterFactory(javax.inject.Provider<com.google.gson.Gson> gson) {
        this.gsonProvider = gson;
    }

    /**
     * Builds the PushMessageParser through AuthModuleKt from the gson argument.
     */
    public static PushMessageParser provideGsonConverter(com.google.gson.Gson gson) {
        PushMessageParser jsonMapper = AuthModuleKt.provideJsonMapper(gson);
        dagger.internal.Preconditions.checkNotNull(jsonMapper, "Cannot return null from a non-@Nullable @Provides method");
        return jsonMapper;
    }

    @Override
    public PushMessageParser get() {
        return provideGsonConverter(gsonProvider.get());
    }
}
