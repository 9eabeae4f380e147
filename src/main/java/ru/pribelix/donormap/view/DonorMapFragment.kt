/*
 * Shows donor points as markers on a Google map, with a details panel for the tapped one.
 * onViewCreated starts the MapView and asks for location permission. onMapReady stores the map,
 * turns on my-location when allowed, then has the view model load points and observes its
 * LiveData. Each emission adds markers and wires the info window adapter and click listeners
 * around one shared marker-to-point map. Tapping a marker fills and shows the panel, tapping the
 * map hides it, and tapping an info window or the more view opens the point's url screen.
 */
package ru.pribelix.donormap.view

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.core.view.ViewCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.donor.model.MapPoint
import ru.pribelix.f.b.visibility.dpToPx
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.f.b.visibility.hasPermissions
import ru.pribelix.f.b.visibility.navigateTo
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.navigation.options.NavAnimations
import ru.pribelix.navigation.options.NavBackStackOption
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.donormap.viewmodel.DonorMapPoint
import ru.pribelix.donormap.viewmodel.DonorMapViewModel

class DonorMapFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Set in onMapReady and null until then, so the permission result and location callbacks that
     * read it do nothing before the map is ready.
     */
    private var googleMap: GoogleMap? = null

    override val layoutResId: Int = R.layout.fragment_donor_map

    /**
     * Assigned in onCreate; any use before that throws.
     */
    private lateinit var donorMapViewModel: DonorMapViewModel

    /**
     * These getters search the view on every access and, through requireView, throw when the
     * fragment has no view, so use them only while the view exists.
     */
    private val coordinatorLayout: View get() = requireView().findViewById(ViewIds.coordinatorLayout)
    private val donorPointInfoContainer: View get() = requireView().findViewById(ViewIds.donorPointInfoContainer)
    private val donorPointMoreView: View get() = requireView().findViewById(ViewIds.donorPointMoreView)
    private val donorPointNameView: TextView get() = requireView().findViewById(ViewIds.donorPointNameView)
    private val donorPointAddressView: TextView get() = requireView().findViewById(ViewIds.donorPointAddressView)
    private val donorPointCollaborationWithFund: View get() = requireView().findViewById(ViewIds.donorPointCollaborationWithFund)
    /**
     * Unlike the getters above, this one resolves through view? and yields null when no view is
     * attached, which the lifecycle forwards rely on.
     */
    private val mapView: MapView? get() = view?.findViewById(ViewIds.mapView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lambda runs only when the provider holds no DonorMapViewModel for this
        // fragment yet, so a recreated fragment keeps the same instance and the points it already
        // loaded.
        donorMapViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory { getAppComponent().getDonorMapComponent().getViewModel() }
        )[DonorMapViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bundle is null only on first creation, so the event is not sent again when the
        // fragment is restored.
        if (savedInstanceState == null) {
            getAnalyticsTracker().trackEvent(AnalyticsEvents.donorMap())
        }

        // Applies the top inset as the top padding of the info container
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout) { _, insets ->
            donorPointInfoContainer.setPadding(
                donorPointInfoContainer.paddingLeft,
                insets.systemWindowInsetTop,
                donorPointInfoContainer.paddingRight,
                donorPointInfoContainer.paddingBottom
            )
            // Returning consumed insets keeps them from also being applied to the layout's
            // children.
            insets.consumeSystemWindowInsets()
        }
        // The MapView must receive onCreate before use; getMapAsync then hands the map to
        // onMapReady.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        // The answer arrives in onRequestPermissionsResult, which retries enableMyLocation.
        if (!hasLocationPermission()) {
            requestLocationPermission()
        }
    }

    override fun onMapReady(map: GoogleMap?) {
        if (map == null) {
            return
        }

        // Stored before enableMyLocation so the location success callback and a later permission
        // result can find the map.
        googleMap = map
        map.uiSettings.isMapToolbarEnabled = false
        enableMyLocation(googleMap)
        mapView?.let { moveMyLocationButton(it) }

        // The view model skips the load when donorMapPoints already holds a value, so a second
        // onMapReady does not fetch again; observing with viewLifecycleOwner stops updates once
        // the view is destroyed.
        donorMapViewModel.loadDonorMapPoints()
        donorMapViewModel.donorMapPoints.observe(
            viewLifecycleOwner,
            Observer { donorMapPoints -> showDonorMapPoints(map, donorMapPoints) }
        )
    }

    // Moves the map's my-location button (view id 2 beside view id 1) to the bottom end corner
    @SuppressLint("ResourceType")
    fun moveMyLocationButton(mapView: MapView) {
        // Each lookup may miss, and a null at any step leaves the button where it is because every
        // following step uses a safe call.
        val controlsContainer = mapView.findViewById<View?>(0x1)
            ?.parent as? View
        val myLocationButton = controlsContainer?.findViewById<View?>(0x2)
        val layoutParams = myLocationButton?.layoutParams as? RelativeLayout.LayoutParams
        // The margin is 0 when context is null.
        val margin = context?.dpToPx(16) ?: 0
        // Clearing ALIGN_PARENT_TOP with a value of 0 before setting ALIGN_PARENT_BOTTOM is what
        // moves the button down; the margin goes on the right and bottom edges only.
        layoutParams?.apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            setMargins(0, 0, margin, margin)
        }
    }

    /**
     * False when context is null, so no permission request path can enable location without a
     * host.
     */
    private fun hasLocationPermission(): Boolean = context?.hasPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    ) ?: false

    /**
     * Asks for coarse and fine location under LOCATION_PERMISSIONS_REQUEST_CODE, the code matched
     * in onRequestPermissionsResult.
     */
    private fun requestLocationPermission() {
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            LOCATION_PERMISSIONS_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // grantResults is not read: enableMyLocation checks the permission again itself, so a
        // denied request leaves location off.
        when (requestCode) {
            LOCATION_PERMISSIONS_REQUEST_CODE -> enableMyLocation(googleMap)
        }
    }

    /**
     * The lint warning is suppressed because the permission is checked at runtime at the top of
     * the method.
     */
    @SuppressLint("MissingPermission")
    private fun enableMyLocation(map: GoogleMap?) {
        if (map == null || !hasLocationPermission()) {
            return
        }

        map.isMyLocationEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = true
        // The success listener reads the googleMap field when it fires rather than the map
        // argument; the last location can be null, which onLocationReceived ignores.
        LocationServices.getFusedLocationProviderClient(requireContext())
            .lastLocation
            .addOnSuccessListener { onLocationReceived(googleMap, it) }
    }

    private fun onLocationReceived(map: GoogleMap?, location: Location?) {
        if (map == null || location == null) {
            return
        }

        val cameraPosition = LatLng(location.latitude, location.longitude)
        // For example, a location at latitude 10 and longitude 20 centres the camera there at zoom
        // CAMERA_ZOOM_SIZE (10) with no animation.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraPosition, CAMERA_ZOOM_SIZE)
        map.moveCamera(cameraUpdate)
    }

    private fun showDonorMapPoints(map: GoogleMap, points: List<DonorMapPoint>) {
        // Built fresh for each emission and keyed by the Marker that addMarker returns; the info
        // window adapter and all three listeners look points up here, and a marker missing from it
        // gets no details.
        val markerDonorPointMap = ArrayMap<Marker, MapPoint>()
        points.forEach { donorPoint ->
            val marker = map.addMarker(donorPoint.mapMarkerOptions)
            markerDonorPointMap.put(marker, donorPoint.pointModel)
        }

        map.setInfoWindowAdapter(DonorMapInfoWindowAdapter(requireContext(), markerDonorPointMap))
        map.setOnInfoWindowClickListener { marker: Marker -> markerDonorPointMap[marker]?.let { onPointInfoClicked(it) } }
        // Each tap rewires the more view's listener to the tapped point, so the panel always opens
        // the last selected one; for example, a point with isCollaboratingWithFund true shows the
        // fund label, and false hides it with GONE.
        map.setOnMarkerClickListener {
            markerDonorPointMap[it]?.let { point ->
                onMarkerSelected()
                donorPointMoreView.setOnClickListener {
                    onPointInfoClicked(point)
                }
                donorPointNameView.text = point.name
                donorPointAddressView.text = point.address
                donorPointCollaborationWithFund.visibility =
                    if (point.isCollaboratingWithFund) View.VISIBLE else View.GONE
                donorPointInfoContainer.visibility = View.VISIBLE
            }
            // Returning false keeps the map's default handling, which centres on the marker and
            // opens its info window.
            return@setOnMarkerClickListener false
        }
        // A tap anywhere on the map outside a marker hides the panel again.
        map.setOnMapClickListener { donorPointInfoContainer.visibility = View.GONE }
    }

    private fun onPointInfoClicked(point: MapPoint) {
        // Does nothing when activity is null.
        activity?.navigateTo(
            Destinations.otherDestination(point.url, point.name),
            NavOptions(NavBackStackOption.ADD, NavAnimations.forwardTransition())
        )
    }

    /**
     * Sends the more-info analytics event on every marker tap that maps to a point.
     */
    private fun onMarkerSelected() {
        getAnalyticsTracker().trackEvent(AnalyticsEvents.donorMapMoreInfo())
    }

    /**
     * Each forward uses a safe call because mapView is null when the fragment has no
     * view.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    /**
     * The MapView needs each host lifecycle callback forwarded to it; this and the following
     * overrides do so for pause, start, low memory, destroy, stop and state saving.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView writes its state into the same bundle that onViewCreated later passes back
        // to mapView.onCreate.
        mapView?.onSaveInstanceState(outState)
    }

    private companion object {

        /**
         * Zoom level for the camera move to the last known location.
         */
        const val CAMERA_ZOOM_SIZE = 10f
        /**
         * Matched in onRequestPermissionsResult to recognise the location request.
         */
        const val LOCATION_PERMISSIONS_REQUEST_CODE = 0
    }
}
