package ru.pribelix.push.model

/**
 * Параметры, необходимые для регистрации в хабе пуш уведомлений.
 */
class HubRegistrationRequest(
    val url: String,
    val authorizationHeader: String,
    val requestDto: PushRegistrationDto
)
