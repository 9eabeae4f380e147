package ru.pribelix.donormap.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.functions.Consumer
import timber.log.Timber
import ru.pribelix.R
import ru.pribelix.rx.applySingleSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.donor.model.MapPoint
import ru.pribelix.donor.usecase.DonorMapPointsUseCase
import ru.pribelix.presentation.base.BaseViewModel

class DonorMapViewModel(
    private val getDonorMapPointsUseCase: DonorMapPointsUseCase,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    val donorMapPoints = MutableLiveData<List<DonorMapPoint>>()

    fun loadDonorMapPoints() {
        // onMapReady calls this every time the map becomes ready; this guard stops a reload once
        // the value of donorMapPoints is non-null.
        if (donorMapPoints.value != null) {
            return
        }

        getDonorMapPointsUseCase.getMapPoints()
            .map { points: List<MapPoint> -> points.toMarkerPoints() }
            .applySingleSchedulers(schedulerProvider)
            .subscribe({ mapPoints: List<DonorMapPoint> -> donorMapPoints.setValue(mapPoints) }, ErrorHandler).track()
    }

    private fun List<MapPoint>.toMarkerPoints(): List<DonorMapPoint> = map { mapPoint ->
        val latLng = LatLng(mapPoint.latitude, mapPoint.longitude)
        val bitmapDescriptor: BitmapDescriptor
        // This flag picks the red icon over the yellow one; the fragment also uses it to show the
        // fund label.
        if (mapPoint.isCollaboratingWithFund) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_marker_red)
        } else {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_marker_yellow)
        }

        val markerOptions = MarkerOptions().apply {
            position(latLng)
            icon(bitmapDescriptor)
        }
        DonorMapPoint(mapPoint, markerOptions)
    }

    /**
     * Never writes to donorMapPoints; the error reaches Timber only when Timber.treeCount() is above zero,
     * otherwise it is dropped.
     */
    private object ErrorHandler : Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            if (Timber.treeCount() > 0) {
                Timber.e(
                    error, "Error occurred during getting donor map points"
                )
            }
        }
    }
}
