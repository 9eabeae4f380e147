/*
 * Supplies two private SharedPreferences files under separate Named qualifiers, builds
 * SharingPreferences on the default one, and provides a stateless FileWriter. Each provider is
 * Reusable, so Dagger may cache the instance but does not promise a single one.
 */
package ru.pribelix.app.data.storage.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Provides
import dagger.Reusable
import javax.inject.Named
import ru.pribelix.app.data.storage.FileWriter
import ru.pribelix.app.data.storage.SharingPreferences

object PreferencesModule {

	@Provides
	@Reusable
	@JvmStatic
	fun provideSharingPreferences(
		@Named(Names.DEFAULT_PREFERENCES) preferences: SharedPreferences,
	) = SharingPreferences(preferences)

	/**
	 * Backed by a file separate from the default preferences, so its keys never mix with those.
	 */
	@Provides
	@Reusable
	@JvmStatic
	@Named(Names.NON_RESTORABLE_PREFERENCES)
	fun provideNonRestorablePreferences(context: Context): SharedPreferences =
		context.getSharedPreferences("pribelix.non_restorable_preferences", Context.MODE_PRIVATE)

	@Provides
	@Reusable
	@JvmStatic
	@Named(Names.DEFAULT_PREFERENCES)
	fun providePreferences(context: Context): SharedPreferences =
		context.getSharedPreferences("pribelix.preferences", Context.MODE_PRIVATE)

	@Provides
	@Reusable
	@JvmStatic
	fun provideFileWriter(): FileWriter =
		FileWriter()
}
