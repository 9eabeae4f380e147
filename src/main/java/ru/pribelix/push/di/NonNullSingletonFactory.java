/*
 * Supplies a SasAuthHeaderBuilder without any inputs. One shared factory instance serves all
 * callers, but each get() calls createAuthHeaderBuilder again and rejects a null result.
 */
package ru.pribelix.push.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.pribelix.push.azure.SasAuthHeaderBuilder;

public final class NonNullSingletonFactory implements Factory<SasAuthHeaderBuilder> {
	/**
	 * The factory holds no state, so a single eagerly created instance is shared through
	 * getInstance.
	 */
	private static final NonNullSingletonFactory INSTANCE = new NonNullSingletonFactory();

	public static NonNullSingletonFactory getInstance() {
		return INSTANCE;
	}

	public static SasAuthHeaderBuilder provideSasAuthHeaderBuilder() {
		SasAuthHeaderBuilder builder = PushModulesKt.createAuthHeaderBuilder();
		Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
		return builder;
	}

	@Override
	public SasAuthHeaderBuilder get() {
		return provideSasAuthHeaderBuilder();
	}
}
