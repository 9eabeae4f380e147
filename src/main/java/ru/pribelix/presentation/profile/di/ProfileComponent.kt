/*
 * Gives callers a way to obtain the profile overview view model.
 */
package ru.pribelix.presentation.profile.di

import ru.pribelix.presentation.profile.overview.viewmodel.ProfileOverviewViewModel

interface ProfileComponent {
    val overviewViewModel: ProfileOverviewViewModel
}
