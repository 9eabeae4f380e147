/*
 * Models the registration screen's outcomes: loading, a field validation error, a request error
 * dialog, or success.
 */
package ru.pribelix.donor.registration.presentation

/**
 * Состояние экрана регистрации
 */
sealed class RegistrationState {
    object Loading: RegistrationState()
    class ErrorState(val message: String): RegistrationState()
    class ErrorDialogState(val title: String, val message: String): RegistrationState()
    object Success : RegistrationState()
}
