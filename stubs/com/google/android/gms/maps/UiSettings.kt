// Stand-in for play-services-maps' UiSettings (the real one forwards to the Play services renderer,
// absent under Robolectric): the two settings the app sets, with the library's defaults.
package com.google.android.gms.maps

class UiSettings internal constructor() {

    var isMapToolbarEnabled = true

    var isMyLocationButtonEnabled = true
}
