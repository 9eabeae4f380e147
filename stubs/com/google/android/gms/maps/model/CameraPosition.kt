// Stand-in for play-services-maps' CameraPosition (part of the Maps library this project replaces,
// see MapView): where the camera looks and how close.
package com.google.android.gms.maps.model

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)
