/*
 * Supplies a RegisterPushesScheduler from createRegisterPushesScheduler, which takes no inputs. A
 * null result throws NullPointerException instead of reaching the caller.
 */
package ru.pribelix.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.pribelix.common.push.worker.scheduling.RegisterPushesScheduler;

/**
 * Has no dependencies or fields. Each get() calls createRegisterPushesScheduler again.
 */
public final class WorkerSettingsFactory implements Factory<RegisterPushesScheduler> {
	@Override
	public RegisterPushesScheduler get() {
		return provideRegisterPushesScheduler();
	}

	public static RegisterPushesScheduler provideRegisterPushesScheduler() {
		RegisterPushesScheduler scheduler = PushModulesKt.createRegisterPushesScheduler();
		// The message passed to checkNotNull becomes the exception text, so a failure names this
		// provides method as the source.
		Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
		return scheduler;
	}
}
