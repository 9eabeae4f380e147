/*
 * Gives access to the registration view model and the per-field input parsers together.
 */
package ru.pribelix.donor.registration.di

import ru.pribelix.donor.registration.form.RegistrationInputProcessors
import ru.pribelix.donor.registration.presentation.RegistrationViewModel

interface RegistrationComponent {
    val viewModel: RegistrationViewModel
    val inputProcessors : RegistrationInputProcessors
}
