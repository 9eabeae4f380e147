package ru.pribelix.di;

import ru.pribelix.notification.parser.PushMessageParser;

public final class GsonConverterFactory implements d.a.b_2<PushMessageParser> {
    /**
     * Builds the PushMessageParser through AuthModuleKt from the gson argument.
     */
    public static PushMessageParser provideGsonConverter(com.google.gson.e_2 gson) {
        PushMessageParser jsonMapper = AuthModuleKt.provideJsonMapper(gson);
        d.a.d_2.c(jsonMapper, "Cannot return null from a non-@Nullable @Provides method");
        return jsonMapper;
    }
}
