/*
 * Push payload built by PushMessageParser: text, optional image URL, message key and action
 * buttons.
 */
package ru.pribelix.notification.model

data class PushMessage(
    val buttons: List<Button>,
    val imageUrl: String?,
    val message: String,
    val messageKey: String
) {
    data class Button(
        val text: String,
        val url: String,
        val uniqueKey: String
    )
}
