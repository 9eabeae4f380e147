// Stand-in for play-services-location's LocationServices (the real fused provider is a Play services
// API, which Robolectric lacks: its tasks fail with "LocationServices.API is not available on this
// device"). Only getFusedLocationProviderClient(Context) is called.
package com.google.android.gms.location

import android.content.Context

object LocationServices {

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context.applicationContext)
}
