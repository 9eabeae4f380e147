// Stand-in for play-services-location's FusedLocationProviderClient (the real one asks Play services,
// absent under Robolectric). Only lastLocation is called: it fuses the platform's providers, giving
// the freshest last known fix of the enabled ones (null when none has one), and fails with a
// SecurityException without a location permission, as the real client does.
package com.google.android.gms.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FusedLocationProviderClient internal constructor(private val context: Context) {

    val lastLocation: Task<Location>
        @SuppressLint("MissingPermission")
        get() {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return Tasks.forException(SecurityException(
                    "Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations."))
            }
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val freshest = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.elapsedRealtimeNanos }
            return Tasks.forResult<Location>(freshest)
        }
}
