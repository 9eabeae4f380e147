// Stand-in for play-services-maps' CameraUpdateFactory (the real one needs the Play services
// renderer to be initialised, absent under Robolectric). Only newLatLngZoom is called.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

object CameraUpdateFactory {

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdate { CameraPosition(latLng, zoom) }
}
