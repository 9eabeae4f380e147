/*
 * Converts the Office list parsed from bundled JSON into MapPoint values for the donor map,
 * keeping the input order.
 */
package ru.pribelix.donor.mapper

import ru.pribelix.office.model.Office
import ru.pribelix.donor.model.MapPoint

class PointMapper {

    fun mapToModel(pointsDto: List<Office>): List<MapPoint> {
        val points = ArrayList<MapPoint>()
        for (point in pointsDto) {
            // Points without coordinates are skipped
            val mapPoint = if (point.longitude != null && point.latitude != null) {
                // Missing text fields become empty strings and a missing collaboratingWithFund
                // flag becomes false, so MapPoint receives no nulls.
                MapPoint(
                    point.address ?: "",
                    point.url ?: "",
                    point.latitude!!,
                    point.longitude!!,
                    point.name ?: "",
                    point.info ?: "",
                    point.collaboratingWithFund ?: false
                )
            } else {
                null
            }
            // Only a non-null result is added, so the output list can be shorter than the input.
            mapPoint?.let { points.add(it) }
        }
        return points
    }
}
