/*
 * Fragment destination that keeps the DonationSource given at construction and hands it to
 * DonationOptionsFragment.newInstance whenever a fragment is requested, so repeated calls use the
 * same source.
 */
package ru.pribelix.f.b.screen.destination

import androidx.fragment.app.Fragment
import ru.pribelix.c.a.b.source.DonationSource
import ru.pribelix.donation.options.DonationOptionsFragment

internal class ScreenDestination(
    private val screenSource: DonationSource
) : Destination.FragmentDestination() {

    override fun createFragment(): Fragment {
        return DonationOptionsFragment.newInstance(screenSource)
    }
}
