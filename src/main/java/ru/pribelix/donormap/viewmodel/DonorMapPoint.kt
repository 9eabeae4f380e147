/*
 * Pairs a domain MapPoint with the MarkerOptions built to draw it.
 */
package ru.pribelix.donormap.viewmodel

import com.google.android.gms.maps.model.MarkerOptions
import ru.pribelix.donor.model.MapPoint

data class DonorMapPoint(
    val pointModel: MapPoint,
    val mapMarkerOptions: MarkerOptions
)
