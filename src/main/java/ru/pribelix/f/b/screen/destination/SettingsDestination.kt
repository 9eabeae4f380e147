/*
 * Fragment destination that constructs a new DonorRegistrationFragment, with no arguments, on
 * every createFragment call.
 */
package ru.pribelix.f.b.screen.destination

import androidx.fragment.app.Fragment
import ru.pribelix.presentation.donor.registration.DonorRegistrationFragment

internal class SettingsDestination : Destination.FragmentDestination() {

    override fun createFragment(): Fragment = DonorRegistrationFragment()
}
