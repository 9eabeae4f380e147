// Stand-in for play-services-maps' BitmapDescriptorFactory (the real one throws unless the Play
// services renderer initialised it, which never happens under Robolectric). Only fromResource is called.
package com.google.android.gms.maps.model

object BitmapDescriptorFactory {

    @JvmStatic
    fun fromResource(resourceId: Int): BitmapDescriptor = BitmapDescriptor(resourceId)
}
