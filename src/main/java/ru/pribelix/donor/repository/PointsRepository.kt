/*
 * Loads the donor map points from a raw JSON resource with Gson and passes the parsed Office list
 * to PointMapper, exposing the result as a Single for DonorMapPointsGateway.
 */
package ru.pribelix.donor.repository

import android.content.res.Resources
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import java.io.InputStreamReader
import java.util.concurrent.Callable
import ru.pribelix.R
import ru.pribelix.donor.mapper.PointMapper
import ru.pribelix.office.model.Office
import ru.pribelix.donor.gateway.DonorMapPointsGateway
import ru.pribelix.donor.model.MapPoint

class PointsRepository(
    private val gson: Gson,
    private val resources: Resources,
    private val mapper: PointMapper
) : DonorMapPointsGateway {

    override fun getMapPoints(): Single<List<MapPoint>> {
        // fromCallable defers reading and parsing until subscription, and any exception thrown
        // inside becomes the Single's error.
        return Single.fromCallable(
            Callable {
                val inputStream = resources.openRawResource(R.raw.donot_map_points)
                // use closes the reader, and with it the resource stream, even when parsing
                // throws.
                InputStreamReader(inputStream).use { reader ->
                    val token = object : TypeToken<ArrayList<Office>>() {}.type
                    gson.fromJson<List<Office>>(reader, token)
                }
            }
        ).map(mapper::mapToModel)
    }

}
