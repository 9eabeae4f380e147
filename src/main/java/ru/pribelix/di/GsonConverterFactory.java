/*
 * Dagger factory that builds a PushMessageParser through AuthModuleKt from the Gson instance that
 * gsonProvider yields on each get(). A null parser fails with a NullPointerException carrying the
 * @Provides message instead of being injected.
 */
package ru.pribelix.di;

import ru.pribelix.notification.parser.PushMessageParser;

public final class GsonConverterFactory implements dagger.internal.Factory<PushMessageParser> {
    private final javax.inject.Provider<com.google.gson.Gson> gsonProvider;

    public GsonConverterFactory(javax.inject.Provider<com.google.gson.Gson> gson) {
        this.gsonProvider = gson;
    }

    public static PushMessageParser providePushMessageParser(com.google.gson.Gson gson) {
        PushMessageParser pushMessageParser = AuthModuleKt.providePushMessageParser(gson);
        dagger.internal.Preconditions.checkNotNull(pushMessageParser, "Cannot return null from a non-@Nullable @Provides method");
        return pushMessageParser;
    }

    @Override
    public PushMessageParser get() {
        return providePushMessageParser(gsonProvider.get());
    }
}
