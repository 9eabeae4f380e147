package ru.pribelix.donor.gateway

import e.b.q
import ru.pribelix.donor.model.MapPoint

/**
 * Takes no arguments, so every map point comes back unfiltered.
 */
interface DonorMapPointsGateway {
    fun getMapPoints(): q<List<MapPoint>>
}
