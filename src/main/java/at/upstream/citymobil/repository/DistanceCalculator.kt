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
     * selectedLocation is the latest location update and target the target.
     */
    override fun apply(selectedLocation: Pair<LatLng, Boolean>, target: LatLng): DistanceResult = calculateDistance(selectedLocation, target)

    /**
     * A location flagged as the default one is no real fix, so it gives the empty result, as
     * without the location permission.
     */
    fun calculateDistance(selectedLocation: Pair<LatLng, Boolean>, target: LatLng): DistanceResult {
        return if (selectedLocation.second) {
            DistanceUtil.zeroDistanceResult()
        } else {
            DistanceUtil.distanceResultBetween(selectedLocation.first, target)
        }
    }
}
