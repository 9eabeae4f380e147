package ru.pribelix.app.data.storage.di

/**
 * Qualifiers that tell the two SharedPreferences files of PreferencesModule apart.
 */
object Names {
	const val DEFAULT_PREFERENCES = "default_preferences"
	const val NON_RESTORABLE_PREFERENCES = "non_restorable_preferences"
}
