package ru.pribelix.push.model

import com.google.gson.annotations.SerializedName

/**
 * Информация для установки связи с хабом пуш уведомлений.
 */
class NotificationHubInfo {
    /**
     * Уникальный идентификатор для регистрации пуш уведомлений.
     */
    @SerializedName(value = "installationId")
    var installationId: String? = null
        /**
         * Only Gson fills these fields, and the private setters keep them read-only elsewhere.
         * Each field stays null when the response lacks it.
         */
        private set

    /**
     * Имя хаба пуш уведомлений.
     */
    @SerializedName(value = "hubName")
    var hubName: String? = null
        private set

    /**
     * Строка подключения к хабу.
     */
    @SerializedName(value = "connectionString")
    var connectionString: String? = null
        private set
}
