/*
 * Models locations from the route API as a sealed hierarchy: each subtype fixes its own type
 * string and forwards the shared id, position, provider, name and marker style to the base
 * constructor. Subtypes differ only in extra fields such as municipality, distance, detail
 * previews, vehicle availability or lines. Every subtype takes its default marker style from the
 * companion value, and getDisplayName is the one behaviour shared across all of them.
 */
package at.upstream.route.api.model

import android.content.Context
import at.upstream.core.common.R
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = false, Moshi codegen creates no adapter for the abstract base, so only
 * the subtypes get generated adapters; the fixed type string each subtype passes up is what tells
 * them apart.
 */
@JsonClass(generateAdapter = false)
sealed class Location(
    val type: String,
    open val id: String,
    open val position: Position,
    open val provider: String,
    open val name: String?,
    open val displayType: MapMarkerStyle,
) {

    // The current location is shown with a localized label instead of its name
    fun getDisplayName( context: Context): String {
        // The smart cast lets isCurrentLocation be read, so only a SimpleLocation with the flag
        // set gets the resource string, and every other subtype falls through to its name.
        return if (this is SimpleLocation && this.isCurrentLocation) {
            context.getString(R.string.V)
        } else {
            // Only SimpleLocation declares name as nullable, so a null name becomes an empty
            // string and callers never receive null.
            name ?: ""
        }
    }

    @JsonClass(generateAdapter = true)
    data class
            /**
             * An address requires a non-null name and municipality, while distance, zip, street
             * and houseNumber default to null when absent.
             */
            Address(
        override val id: String,
        override val position: Position,
        override val name: String,
        override val provider: String,
        val municipality: String,
        val distance: Int? = null,
        val zip: String? = null,
        val street: String? = null,
        val houseNumber: String? = null,
        override val displayType: MapMarkerStyle = defaultDisplayType,
    ) : Location(
        type = "address",
        id = id,
        position = position,
        provider = provider,
        name = name,
        displayType = displayType
    )

    @JsonClass(generateAdapter = true)
    data class SimpleLocation(
        override val id: String,
        override val position: Position,
        override val provider: String = "",
        override val name: String?,
        @Transient
        val isCurrentLocation: Boolean = false,
        override val displayType: MapMarkerStyle = defaultDisplayType,
    ) : Location(
        type = "simple-location",
        id = id,
        position = position,
        provider = provider,
        name = name,
        displayType = displayType,
    )

    /**
     * CarPark, TaxiStand and PointOfInterest have the same shape: a nullable municipality, an
     * optional distance and a nullable detailPreview.
     */
    @JsonClass(generateAdapter = true)
    data class CarPark(
        override val id: String,
        override val position: Position,
        override val name: String,
        override val provider: String,
        val municipality: String?,
        val distance: Int? = null,
        override val displayType: MapMarkerStyle = defaultDisplayType,
        val detailPreview: DetailBlock?,
    ) : Location(
        type = "car-park",
        id = id,
        position = position,
        provider = provider,
        name = name,
        displayType = displayType
    )

    @JsonClass(generateAdapter = true)
    data class TaxiStand(
        override val id: String,
        override val position: Position,
        override val name: String,
        override val provider: String,
        val municipality: String?,
        val distance: Int? = null,
        override val displayType: MapMarkerStyle = defaultDisplayType,
        val detailPreview: DetailBlock?,
    ) : Location(
        type = "taxi-stand",
        id = id,
        position = position,
        provider = provider,
        name = name,
        displayType = displayType,
    )

    /**
     * Unlike the other station types, BicycleStation has no distance field, and
     * vehicleTypesAvailable may be null.
     */
    @JsonClass(generateAdapter = true)
    data class BicycleStation(
        override val id: String,
        override val position: Position,
        override val name: String,
        override val provider: String,
        val vehicleTypesAvailable: List<VehicleTypeAvailable>?,
        val municipality: String,
        val detailPreview: DetailBlock?,
        override val displayType: MapMarkerStyle = defaultDisplayType,
    ) : Location(
        type = "bicycle-station",
        id = id,
        position = position,
        provider = provider,
        name = name,
        displayType = displayType
    )

    /**
     * CarStation requires a non-null municipality, unlike CarPark and TaxiStand.
     */
    @JsonClass(generateAdapter = true)
    data class CarStation(
        override val id: String,
        override val position: Position,
        override val name: String,
        override val provider: String,
        val municipality: String,
        val detailPreview: DetailBlock?,
        val distance: Int? = null,
        override val displayType: MapMarkerStyle = defaultDisplayType,
    ) : Location(
        type = "car-station",
        id = id,
        position = position,
        provider = provider,
        name = name,
        displayType = displayType,
    )

    /**
     * A missing municipality becomes an empty string, but lines has no default and must be a
     * non-null list.
     */
    @JsonClass(generateAdapter = true)
    data class PublicTransportStation(
        override val id: String,
        override val position: Position,
        override val name: String,
        override val provider: String,
        val municipality: String = "",
        val distance: Int? = null,
        val lines: List<PublicTransportLine>,
        override val displayType: MapMarkerStyle = defaultDisplayType,
    ) : Location(
        type = "public-transport-station",
        id = id,
        position = position,
        provider = provider,
        name = name,
        displayType = displayType,
    )

    @JsonClass(generateAdapter = true)
    data class PointOfInterest(
        override val id: String,
        override val position: Position,
        override val name: String,
        override val provider: String,
        val municipality: String?,
        val distance: Int? = null,
        override val displayType: MapMarkerStyle = defaultDisplayType,
        val detailPreview: DetailBlock?,
    ) : Location(
        type = "point-of-interest",
        id = id,
        position = position,
        provider = provider,
        name = name,
        displayType = displayType,
    )

    companion object {
        // This value is the default displayType for all seven subtypes, so changing it changes the
        // marker for every location built or decoded without an explicit style.
        val defaultDisplayType = MapMarkerStyle.Pin
    }
}
