// Stand-in for play-services-maps' GoogleMap (the real one is a proxy to the Play services renderer,
// absent under Robolectric). Holds the camera, the markers (image views in the MapView), the info
// window and the listeners, and does what the renderer does on a tap: a marker tap goes to the
// marker-click listener and, unless it consumes the tap, centres the camera on the marker and opens its
// info window (from the InfoWindowAdapter); a tap on the info window goes to its listener; a tap on the
// map closes the info window and goes to the map-click listener with the point tapped (the centre).
package com.google.android.gms.maps

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

class GoogleMap internal constructor(private val view: MapView, camera: CameraPosition) {

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }

    val uiSettings = UiSettings()

    var cameraPosition: CameraPosition = camera
        private set

    /** As in the real library, the my-location layer needs a location permission. */
    var isMyLocationEnabled = false
        set(value) {
            val context = view.context
            if (value && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION")
            }
            field = value
        }

    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapClickListener: OnMapClickListener? = null
    private var infoWindow: View? = null
    private var infoWindowMarker: Marker? = null

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.transform(cameraPosition)
        view.requestLayout()
    }

    fun addMarker(options: MarkerOptions): Marker {
        val position = requireNotNull(options.position) { "latlng cannot be null - a position is required." }
        val marker = Marker(position)
        val icon = ImageView(view.context)
        icon.setImageResource(options.icon?.resourceId ?: android.R.drawable.ic_dialog_map)
        icon.tag = marker
        icon.setOnClickListener { onMarkerTapped(marker) }
        view.addView(icon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return marker
    }

    private fun onMarkerTapped(marker: Marker) {
        if (markerClickListener?.onMarkerClick(marker) == true) return
        cameraPosition = CameraPosition(marker.position, cameraPosition.zoom)
        showInfoWindow(marker)
        view.requestLayout()
    }

    private fun showInfoWindow(marker: Marker) {
        hideInfoWindow()
        val window = infoWindowAdapter?.let { it.getInfoWindow(marker) ?: it.getInfoContents(marker) } ?: return
        window.setOnClickListener { infoWindowClickListener?.onInfoWindowClick(marker) }
        view.addView(window, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        infoWindow = window
        infoWindowMarker = marker
    }

    private fun hideInfoWindow() {
        infoWindow?.let(view::removeView)
        infoWindow = null
        infoWindowMarker = null
    }

    internal fun onMapTapped() {
        hideInfoWindow()
        mapClickListener?.onMapClick(cameraPosition.target)
    }

    /** Puts each marker's tip at its point on screen, and the info window above its marker. */
    internal fun placeOverlays(width: Int, height: Int) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val marker = child.tag as? Marker
            if (marker != null) {
                val (x, y) = screenPoint(marker.position, width, height)
                child.translationX = x - child.width / 2f
                child.translationY = y - child.height
            }
        }
        val window = infoWindow ?: return
        val marker = infoWindowMarker ?: return
        val markerHeight = (0 until view.childCount).map(view::getChildAt).firstOrNull { it.tag === marker }?.height ?: 0
        val (x, y) = screenPoint(marker.position, width, height)
        window.translationX = x - window.width / 2f
        window.translationY = y - markerHeight - window.height
    }

    private fun screenPoint(point: LatLng, width: Int, height: Int): Pair<Float, Float> {
        val scale = 256.0 * view.resources.displayMetrics.density * 2.0.pow(cameraPosition.zoom.toDouble())
        fun worldX(p: LatLng) = (p.longitude + 180.0) / 360.0 * scale
        fun worldY(p: LatLng): Double {
            val s = sin(p.latitude * PI / 180.0)
            return (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * scale
        }
        val target = cameraPosition.target
        return (width / 2.0 + worldX(point) - worldX(target)).toFloat() to (height / 2.0 + worldY(point) - worldY(target)).toFloat()
    }
}
