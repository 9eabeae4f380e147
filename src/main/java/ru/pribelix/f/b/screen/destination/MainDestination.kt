/*
 * Fragment destination that constructs a new DonorMapFragment, with no arguments, each time one is
 * requested.
 */
package ru.pribelix.f.b.screen.destination

import androidx.fragment.app.Fragment
import ru.pribelix.donormap.view.DonorMapFragment

internal class MainDestination : Destination.FragmentDestination() {

    override fun createFragment(): Fragment = DonorMapFragment()
}
