package at.upstream.citymobil.repository

import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.model.ui.DistanceResult
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.functions.BiFunction
/**
 * Computes the distance between the given location and on each coordinate update.
 */
object DistanceCalculator : BiFunction<Pair<LatLng, Boolean>, LatLng, DistanceResult> {

    /**
     * t1 is the latest location update and t2 the target.
     */
    override fun apply(t1: Pair<LatLng, Boolean>, t2: LatLng): DistanceResult = calculateDistance(t1, t2)

    /**
     * The default flag is ignored, so the distance from the default location is computed like one
     * from a real fix.
     */
    fun calculateDistance(selectedLocation: Pair<LatLng, Boolean>, target: LatLng): DistanceResult {
        return DistanceUtil.distanceResultBetween(selectedLocation.first, target)
    }
}
