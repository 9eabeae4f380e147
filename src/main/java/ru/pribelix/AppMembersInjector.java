package ru.pribelix;

import ru.pribelix.common.push.worker.scheduling.RegisterPushesScheduler;

/**
 * Sets App's injected property. A later call replaces the earlier value.
 */
public final class AppMembersInjector {
    public static void injectRegisterPushesWorkStarter(App app, RegisterPushesScheduler registerPushesScheduler) {
        app.registerPushesWorkStarter = registerPushesScheduler;
    }
}
