/*
 * Supplies a device identifier. It returns the id saved in preferences if there is one, otherwise
 * the advertising id, otherwise a new random UUID that is then saved.
 */
package ru.pribelix.common.device

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID

class DeviceIdProvider(
    private val context: Context,
    private val preferences: SharedPreferences
) {

    fun getDeviceId(): String {
        // A missing value becomes empty, so a stored empty string also counts as absent.
        val deviceId = preferences.getString(KEY_DEVICE_ID, null) ?: ""
        if (deviceId.isNotEmpty()) return deviceId

        // Falls back to a generated id when the advertising id is unavailable
        return kotlin.runCatching<String> { AdvertisingIdClient.getAdvertisingIdInfo(context).id }
            .getOrElse { generateDeviceId() }
    }

    /**
     * Only the generated UUID is persisted, so the advertising id is fetched again on each call.
     */
    private fun generateDeviceId(): String =
        UUID.randomUUID()
            .toString()
            .also {
                preferences.edit {
                    putString(KEY_DEVICE_ID, it)
                }
            }

    companion object {
        private const val KEY_DEVICE_ID = "device_id"
    }
}
