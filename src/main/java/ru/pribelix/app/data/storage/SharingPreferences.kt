/*
 * Wraps one SharedPreferences file holding user contact fields, a rate-dialog counter and flag,
 * and the last shared content with the time it was saved. Reads fall back to defaults when a key
 * is unset, and every write goes through an editor committed with apply, which writes to disk
 * asynchronously. saveSharingModel and loadSharingSnapshot form a pair: the save stamps the
 * current time, which the load returns as the snapshot timestamp.
 */
package ru.pribelix.app.data.storage

import android.content.SharedPreferences
import android.net.Uri
import io.reactivex.Observable
import ru.pribelix.app.sharing.state.SharingSnapshot
import ru.pribelix.sharing.model.SharingData
import ru.pribelix.f.b.visibility.observeChanges
import ru.pribelix.ui.navigation.Route

class SharingPreferences(
	private val preferences: SharedPreferences,
) {
	fun observeOption(option: Route): Observable<Unit> =
		preferences.observeChanges(option)

	/**
	 * Reads 0 until setRateDialogCounter stores a value.
	 */
	val rateDialogCounter: Int
		get() = preferences.getInt(COUNTER_TO_SHOW_RATE_DIALOG, 0)

	val isRateDialogHandled: Boolean
		get() = preferences.getBoolean(RATE_DIALOG_HAS_BEEN_HANDLED, false)

	val userEmail: String
		get() = preferences.getString(USER_EMAIL, null) ?: ""

	val userName: String
		get() = preferences.getString(USER_NAME, null) ?: ""

	val userPhoneNumber: String
		get() = preferences.getString(USER_PHONE_NUMBER, null) ?: ""

	/**
	 * Unset text reads as empty and an unset timestamp as -1. A Uri saved as null removed its key,
	 * so it reads back as null.
	 */
	fun loadSharingSnapshot() =
		SharingSnapshot(
			SharingData.SharingContent(
				preferences.getString(SOCIAL_SHARING_TEXT_KEY, "") ?: "",
				preferences.getString(SOCIAL_SHARING_IMAGE_URI_KEY, null)
					?.let(Uri::parse),
				preferences.getString(SOCIAL_SHARING_IMAGE_WITH_TEXT_URI_KEY, null)
					?.let(Uri::parse),
			),
			preferences.getLong(SOCIAL_SHARING_UPDATE_TIMESTAMP, -1),
		)

	/**
	 * Overwrites rather than increments; callers supply the new count.
	 */
	fun setRateDialogCounter(value: Int) =
		preferences.edit()
			.putInt(COUNTER_TO_SHOW_RATE_DIALOG, value)
			.apply()

	/**
	 * Only ever stores true; no method here clears the flag.
	 */
	fun markRateDialogHandled() =
		preferences.edit()
			.putBoolean(RATE_DIALOG_HAS_BEEN_HANDLED, true)
			.apply()

	fun setUserEmail(email: String) = putStringPref(USER_EMAIL, email)

	fun setUserName(name: String) = putStringPref(USER_NAME, name)

	fun setUserPhoneNumber(phoneNumber: String) = putStringPref(USER_PHONE_NUMBER, phoneNumber)

	/**
	 * All four keys go into one editor so they are applied together; a null imageUri or
	 * imageWithTextUri removes that key, and the timestamp is the wall-clock milliseconds at save
	 * time.
	 */
	fun saveSharingModel(model: SharingData.SharingContent) {
		preferences.edit()
			.putString(SOCIAL_SHARING_TEXT_KEY, model.text)
			.putString(SOCIAL_SHARING_IMAGE_URI_KEY, model.imageUri?.toString())
			.putString(SOCIAL_SHARING_IMAGE_WITH_TEXT_URI_KEY, model.imageWithTextUri?.toString())
			.putLong(SOCIAL_SHARING_UPDATE_TIMESTAMP, System.currentTimeMillis())
			.apply()
	}

	/**
	 * Shared by the three user setters; apply returns before the disk write finishes, yet a read
	 * right after already sees the new value in memory.
	 */
	private fun putStringPref(key: String, value: String) {
		val editor = preferences.edit()
		editor.putString(key, value)
		editor.apply()
	}

	private companion object {
		const val SOCIAL_SHARING_TEXT_KEY = "social_sharing_text"
		const val SOCIAL_SHARING_IMAGE_URI_KEY = "social_sharing_image_uri"
		const val SOCIAL_SHARING_IMAGE_WITH_TEXT_URI_KEY = "social_sharing_image_with_text_uri"
		const val SOCIAL_SHARING_UPDATE_TIMESTAMP = "social_sharing_update_timestamp"
		const val COUNTER_TO_SHOW_RATE_DIALOG = "counter_to_show_rate_dialog"
		const val RATE_DIALOG_HAS_BEEN_HANDLED = "rate_dialog_has_been_handled"
		const val USER_EMAIL = "user_email"
		const val USER_NAME = "user_name"
		const val USER_PHONE_NUMBER = "user_phone_number"
	}
}
