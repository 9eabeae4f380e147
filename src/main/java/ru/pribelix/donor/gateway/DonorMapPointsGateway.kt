/*
 * Contract for loading all donor map points at once as a list.
 */
package ru.pribelix.donor.gateway

import io.reactivex.Single
import ru.pribelix.donor.model.MapPoint

interface DonorMapPointsGateway {
    fun getMapPoints(): Single<List<MapPoint>>
}
