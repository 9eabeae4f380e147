// Stand-in for play-services-maps' CameraUpdate (the real one wraps a Play services object):
// a change of the camera that GoogleMap.moveCamera applies.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition

class CameraUpdate internal constructor(internal val transform: (CameraPosition) -> CameraPosition)
