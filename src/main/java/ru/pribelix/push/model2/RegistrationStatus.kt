/*
 * Lists the three outcomes of checking push registration status.
 */
package ru.pribelix.push.model2

enum class RegistrationStatus {
    SUCCESS,
    FAIL,
    ALREADY_REGISTERED
}
