/*
 * Exposes the donor map view model; the fragment's factory obtains it here.
 */
package ru.pribelix.donormap.di

import ru.pribelix.donormap.viewmodel.DonorMapViewModel

interface DonorMapComponent {
    fun getViewModel(): DonorMapViewModel
}
