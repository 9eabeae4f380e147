package ru.pribelix.push.model

import com.google.gson.annotations.SerializedName

/**
 * Данные для регистрации устройства для пуш уведомлений.
 */
class PushRegistrationDto(
    @SerializedName(value = "installationId")
    private val installationId: String,
    @SerializedName(value = "platform")
    private val platform: String = "gcm",
    @SerializedName(value = "pushChannel")
    private val firebasePushToken: String)
