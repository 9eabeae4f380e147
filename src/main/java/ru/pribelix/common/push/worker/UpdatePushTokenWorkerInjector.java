/*
 * Writes a RegisterPushTokenUseCase into the updatePushTokenUseCase field of an
 * UpdatePushTokenWorker, which must happen before the worker reads that field.
 */
package ru.pribelix.common.push.worker;

import ru.pribelix.push.usecase.RegisterPushTokenUseCase;

public final class UpdatePushTokenWorkerInjector {
    public static void injectUpdatePushTokenUseCase(UpdatePushTokenWorker updatePushTokenWorker, RegisterPushTokenUseCase registerPushTokenUseCase) {
        updatePushTokenWorker.updatePushTokenUseCase = registerPushTokenUseCase;
    }
}
