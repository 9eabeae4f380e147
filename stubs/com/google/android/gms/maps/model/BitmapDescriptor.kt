// Stand-in for play-services-maps' BitmapDescriptor (the real one wraps a Play services object):
// the drawable resource a marker shows.
package com.google.android.gms.maps.model

class BitmapDescriptor internal constructor(internal val resourceId: Int)
