/*
 * Wraps a registration outcome and exposes the stored flag read-only as isSuccess.
 */
package ru.pribelix.push.model2

class PushRegistrationResult(
        private val success: Boolean
) {
    val isSuccess: Boolean
        get() = success
}
