/*
 * Loads donor map points by delegating straight to DonorMapPointsGateway and returning its Single
 * as is, so any errors come from the gateway.
 */
package ru.pribelix.donor.usecase

import io.reactivex.Single
import ru.pribelix.donor.gateway.DonorMapPointsGateway
import ru.pribelix.donor.model.MapPoint

class DonorMapPointsUseCase(
    private val donorMapPointsGateway: DonorMapPointsGateway
) {
    fun getMapPoints(): Single<List<MapPoint>> {
        return donorMapPointsGateway.getMapPoints()
    }
}
