/*
 * Maps a Firebase data message's string map to a PushMessage. Returns null when "uniqueKey" is
 * absent, uses empty text when "message" is missing, and decodes "buttons" as a JSON array with
 * Gson.
 */
package ru.pribelix.notification.parser

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import ru.pribelix.notification.model.PushMessage.Button as ButtonData
import ru.pribelix.notification.model.PushMessage

class PushMessageParser(
    private val gson: Gson
) {

    /**
     * Built once so Gson gets the full List<Button> type, which erasure would otherwise lose.
     */
    private val type: Type = ButtonListTypeToken().type

    fun parse(
        remoteMessage: RemoteMessage
    ): PushMessage? {
        val data = remoteMessage.data
        val uniqueKey = data["uniqueKey"] ?: return null
        return PushMessage(
            buttons = parseButtons(data),
            imageUrl = data["imageUrl"],
            message = data["message"] ?: "",
            messageKey = uniqueKey
        )
    }

    private fun parseButtons(data: Map<String, String>): List<PushMessage.Button> {
        val buttonsJson = data["buttons"]
        // Missing, null or malformed buttons JSON yields an empty list, because Gson returns null
        // for null input and thrown errors are caught.
        return runCatching {
            gson.fromJson<List<ButtonData>>(buttonsJson, type)
                ?.map { PushMessage.Button(it.text, it.url, it.uniqueKey) }
        }.getOrNull() ?: emptyList()
    }

    private class ButtonListTypeToken : TypeToken<List<ButtonData>>()
}
