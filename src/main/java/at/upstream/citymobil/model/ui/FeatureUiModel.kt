/*
 * Wraps a location Feature for the UI and flags whether it stands for the current location;
 * toCoordinateString writes null for a coordinate when toLatLng gives none.
 */
package at.upstream.citymobil.model.ui

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.toLatLng

class FeatureUiModel(
    val feature: Feature,
    val useCurrentLocation: Boolean = false
) {

    //Set additional flag if using default location
    var isDefaultLocation: Boolean = false

    // Convert to "latitude,longitude" format
    fun toCoordinateString(): String = "${feature.toLatLng()?.latitude},${feature.toLatLng()?.longitude}"

    override fun toString(): String =
        "FeatureUiModel(item=$feature, useCurrentLocation=$useCurrentLocation, isDefaultLocation=$isDefaultLocation)"

    companion object {
        /**
         * An empty Feature that is flagged to use the current location.
         */
        fun createDefault(): FeatureUiModel {
            return FeatureUiModel(Feature(), true)
        }
    }
}
