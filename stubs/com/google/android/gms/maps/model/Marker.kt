// Stand-in for play-services-maps' Marker (the real one is a handle on a Play services object): a marker
// GoogleMap.addMarker placed; compared by identity, as each addMarker gives a new one.
package com.google.android.gms.maps.model

class Marker internal constructor(val position: LatLng)
