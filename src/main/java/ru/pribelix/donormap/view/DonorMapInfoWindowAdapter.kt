package ru.pribelix.donormap.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import kotlinx.android.synthetic.main.item_donor_map_point_info_window.view.*
import ru.pribelix.R
import ru.pribelix.donor.model.MapPoint

/**
 * Keys are the Marker objects returned by addMarker in DonorMapFragment, so only markers added
 * there resolve.
 */
class DonorMapInfoWindowAdapter(
    private val context: Context,
    private val markerDonorPointMap: Map<Marker, MapPoint>
) : GoogleMap.InfoWindowAdapter {

    @SuppressLint("InflateParams")
    override fun b(marker: Marker): View? = markerDonorPointMap[marker]?.let {
        val infoView = LayoutInflater.from(context).inflate(R.layout.item_donor_map_point_info_window, null)
        infoView.nameView.text = it.name
        infoView.addressView.text = it.address
        infoView.urlView.text = it.url
        return@let infoView
    }

    override fun a(marker: Marker): View? = null
}
