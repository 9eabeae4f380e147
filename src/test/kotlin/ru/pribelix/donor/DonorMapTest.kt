/*
 * Robolectric tests of the donor map screen. openMap launches the app, opens the donor section and
 * its map button, takes the GoogleMap from getMapAsync, and polls until four marker views are laid
 * out inside the MapView. userIsAt feeds the location through the shadow LocationManager.
 * Permissions are granted through the shadow application, either before the map opens or later
 * with a forwarded permission result. The tests then check marker positions and icons, the camera
 * target, and the point panel and info window that follow taps.
 */
package ru.pribelix.donor

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.f.b.news.WebViewFragment

@RunWith(RobolectricTestRunner::class)
class DonorMapTest : AppTestSupport() {

    /**
     * Both permissions are granted together, but the second test checks only that the fine one was
     * requested.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Feeds one GPS fix to the shadow LocationManager. Call it before openMap so the map can
     * centre on it.
     */
    private fun userIsAt(latitude: Double, longitude: Double) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).also { it.latitude = latitude; it.longitude = longitude })
    }

    private fun openMap(): GoogleMap {
        launch()
        activity.findViewById<View>(R.id.nav_section_donor).performClick()
        idle()
        activity.findViewById<View>(R.id.mainButton).performClick()
        idle()
        // Set from the async callback; the poll below waits for both the map and the markers.
        var map: GoogleMap? = null
        activity.findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        idleUntil { map != null && markers().size == 4 }
        return map!!
    }

    private fun markers(): List<ImageView> {
        // The view is null before the map screen exists, so polling gets an empty list instead of
        // a crash.
        val mapView = activity.findViewById<ViewGroup>(R.id.mapView) ?: return emptyList()
        // Each marker shows up as a child ImageView of the MapView, tagged with its Marker. The
        // tests index markers in child order.
        return (0 until mapView.childCount).map(mapView::getChildAt).filter { it.tag is Marker }.map { it as ImageView }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The bundled points become markers, the camera goes to the user, a marker's panel opens its page. */
    @Test
    fun mapShowsBundledPointsAndOpensAPointPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*locationPermissions)
        userIsAt(55.75, 37.62)
        val map = openMap()
        val positions = markers().map { (it.tag as Marker).position.let { p -> p.latitude to p.longitude } }
        assertEquals(listOf(55.8068 to 37.4735, 55.7780 to 37.5287, 55.7987 to 37.4636, 55.7826 to 37.5558), positions)
        // The first point's marker uses the red icon and the other three the yellow one.
        assertEquals(listOf(R.mipmap.ic_map_marker_red, R.mipmap.ic_map_marker_yellow, R.mipmap.ic_map_marker_yellow, R.mipmap.ic_map_marker_yellow),
            markers().map { shadowOf(it.drawable).createdFromResId })
        // With permission granted at start, the camera targets the simulated fix exactly.
        assertEquals(55.75 to 37.62, map.cameraPosition.target.let { it.latitude to it.longitude })
        assertTrue(map.isMyLocationEnabled)

        markers()[0].performClick()
        // Tapping a marker shows the point panel, filled from that point.
        assertTrue(activity.findViewById<View>(R.id.donorPointInfoContainer).isShown)
        assertEquals("Центр крови ФМБА России", text(R.id.donorPointNameView))
        assertEquals("Москва, ул. Щукинская, д. 6, корп. 2", text(R.id.donorPointAddressView))
        assertTrue(activity.findViewById<View>(R.id.donorPointCollaborationWithFund).isShown)
        activity.findViewById<View>(R.id.donorPointMoreView).performClick()
        idle()
        assertTrue(topFragment() is WebViewFragment)
        assertEquals("https://charity.example/main/donor/points/fmba", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** Without permission the map asks for it and moves to the user once granted; panel and info window follow taps. */
    @Test
    fun locationAfterGrantAndPanelFollowsTaps() {
        userIsAt(59.93, 30.31)
        val map = openMap()
        assertFalse(map.isMyLocationEnabled)
        // Without permission, the camera stays at its initial target with latitude 0.
        assertEquals(0.0, map.cameraPosition.target.latitude, 0.0)
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*locationPermissions)
        // The result is delivered by hand, with every requested permission granted, so that the
        // map enables its location layer and moves.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        assertTrue(map.isMyLocationEnabled)
        assertEquals(59.93 to 30.31, map.cameraPosition.target.let { it.latitude to it.longitude })

        // A point that does not work with the fund: no fund label; the info window shows its page address.
        markers()[1].performClick()
        assertEquals("Центр крови имени О. К. Гаврилова", text(R.id.donorPointNameView))
        assertFalse(activity.findViewById<View>(R.id.donorPointCollaborationWithFund).isShown)
        // The info window is found as the parent of its URL view.
        val infoWindow = activity.findViewById<View>(R.id.urlView).parent as View
        assertTrue(texts(infoWindow).contains("https://charity.example/main/donor/points/gavrilov"))
        // A tap on the map hides the panel; a tap on the info window opens the page.
        activity.findViewById<View>(R.id.mapView).performClick()
        assertFalse(activity.findViewById<View>(R.id.donorPointInfoContainer).isShown)
        // The panel was just hidden, so the marker is tapped again before the info window is used.
        markers()[1].performClick()
        (activity.findViewById<View>(R.id.urlView).parent as View).performClick()
        idle()
        assertEquals("https://charity.example/main/donor/points/gavrilov", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
