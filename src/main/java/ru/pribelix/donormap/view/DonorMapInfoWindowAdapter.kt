/*
 * Supplies the whole info window for a tapped marker by looking it up in the marker-to-point map
 * the fragment builds. getInfoWindow inflates a fresh view showing the point's name, address and
 * url. For a marker it does not know, it returns null, and because getInfoContents also returns
 * null, the map then falls back to its default window.
 */
package ru.pribelix.donormap.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.donor.model.MapPoint

class DonorMapInfoWindowAdapter(
    private val context: Context,
    private val markerDonorPointMap: Map<Marker, MapPoint>
) : GoogleMap.InfoWindowAdapter {

    @SuppressLint("InflateParams")
    override fun getInfoWindow(marker: Marker): View? = markerDonorPointMap[marker]?.let {
        val infoView = LayoutInflater.from(context).inflate(R.layout.item_donor_map_point_info_window, null)
        infoView.findViewById<TextView>(ViewIds.nameView).text = it.name
        infoView.findViewById<TextView>(ViewIds.addressView).text = it.address
        infoView.findViewById<TextView>(ViewIds.urlView).text = it.url
        return@let infoView
    }

    override fun getInfoContents(marker: Marker): View? = null
}
