// Stand-in for play-services-maps' OnMapReadyCallback. The real Maps renderer lives in Play services,
// which a device without them (and Robolectric) lacks: the real MapView then never calls back.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    /** The real library declares the map as a Java platform type, so implementers may take it as nullable. */
    fun onMapReady(googleMap: GoogleMap?)
}
