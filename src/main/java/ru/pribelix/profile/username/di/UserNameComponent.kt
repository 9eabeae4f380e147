/*
 * Exposes the user name editing ViewModel as a property callers read.
 */
package ru.pribelix.profile.username.di

import ru.pribelix.presentation.profile.username.viewmodel.UserNameEditingViewModel

interface UserNameComponent {
    val userNameViewModel: UserNameEditingViewModel
}
