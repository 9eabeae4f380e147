// Stand-in for play-services-maps' MapView (the real one needs the Play services renderer, absent under
// Robolectric, and shows only a "won't run without Google Play services" notice). This view keeps the
// map's state itself: onCreate builds the GoogleMap, getMapAsync hands it over on the main thread,
// markers and the open info window are child views placed by the camera's Web Mercator projection,
// a tap on the map itself is a map click, and the camera is kept across onSaveInstanceState/onCreate.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var map: GoogleMap? = null
    private val waiting = ArrayList<OnMapReadyCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // A tap on the map itself, not on a marker or an info window.
        setOnClickListener { map?.onMapTapped() }
    }

    fun onCreate(savedInstanceState: Bundle?) {
        if (map != null) return
        val camera = savedInstanceState?.getDoubleArray(CAMERA_KEY)
            ?.let { CameraPosition(LatLng(it[0], it[1]), it[2].toFloat()) }
            ?: CameraPosition(LatLng(0.0, 0.0), 0f)
        map = GoogleMap(this, camera)
        waiting.forEach(::deliver)
        waiting.clear()
    }

    /** As on a device, the map reaches the callback on the main thread once it exists, never inside this call. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        if (map == null) waiting.add(callback) else deliver(callback)
    }

    private fun deliver(callback: OnMapReadyCallback) {
        mainHandler.post { map?.let { callback.onMapReady(it) } }
    }

    fun onStart() = Unit

    fun onResume() = Unit

    fun onPause() = Unit

    fun onStop() = Unit

    fun onLowMemory() = Unit

    fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        waiting.clear()
        map = null
        removeAllViews()
    }

    fun onSaveInstanceState(outState: Bundle) {
        map?.cameraPosition?.let {
            outState.putDoubleArray(CAMERA_KEY, doubleArrayOf(it.target.latitude, it.target.longitude, it.zoom.toDouble()))
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        map?.placeOverlays(width, height)
    }

    private companion object {
        const val CAMERA_KEY = "com.google.android.gms.maps.camera"
    }
}
