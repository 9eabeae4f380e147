/*
 * Supplies an UpdatePushTokenScheduler from createUpdatePushTokenScheduler, which takes no inputs.
 * A null result throws NullPointerException instead of reaching the caller.
 */
package ru.pribelix.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.pribelix.common.push.worker.scheduling.UpdatePushTokenScheduler;

/**
 * Has no dependencies or fields. Each get() calls createUpdatePushTokenScheduler again.
 */
public final class WorkerNotifierFactory implements Factory<UpdatePushTokenScheduler> {
	@Override
	public UpdatePushTokenScheduler get() {
		return provideUpdatePushTokenScheduler();
	}

	public static UpdatePushTokenScheduler provideUpdatePushTokenScheduler() {
		UpdatePushTokenScheduler scheduler = PushModulesKt.createUpdatePushTokenScheduler();
		// The message passed to checkNotNull becomes the exception text, so a failure names this
		// provides method as the source.
		Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
		return scheduler;
	}
}
