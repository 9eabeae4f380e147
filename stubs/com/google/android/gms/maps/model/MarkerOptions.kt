// Stand-in for play-services-maps' MarkerOptions (part of the Maps library this project replaces, see
// MapView): the position and icon the app sets.
package com.google.android.gms.maps.model

class MarkerOptions {

    var position: LatLng? = null
        private set

    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor?): MarkerOptions = apply { icon = descriptor }
}
