/*
 * Writes an ObservePushRegistrationUseCase into the registerPushesUseCase field of a
 * RegisterPushesWorker, which must happen before the worker reads that field.
 */
package ru.pribelix.common.push.worker;

import ru.pribelix.push.usecase.ObservePushRegistrationUseCase;

public final class RegisterPushesWorkerInjector {
    public static void injectRegisterPushesUseCase(RegisterPushesWorker registerPushesWorker, ObservePushRegistrationUseCase observePushRegistrationUseCase) {
        registerPushesWorker.registerPushesUseCase = observePushRegistrationUseCase;
    }
}
