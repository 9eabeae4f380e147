package ru.pribelix.donor.usecase

import e.b.q
import ru.pribelix.donor.gateway.DonorMapPointsGateway
import ru.pribelix.donor.model.MapPoint

class DonorMapPointsUseCase(
    private val donorMapPointsGateway: DonorMapPointsGateway
) {
    /**
     * Returns the gateway result unchanged, with no filtering or sorting.
     */
    fun getMapPoints(): q<List<MapPoint>> {
        return donorMapPointsGateway.getMapPoints()
    }
}
