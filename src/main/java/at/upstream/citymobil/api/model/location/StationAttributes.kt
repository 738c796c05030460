/*
 * Holds optional vehicle and slot counts for a station, each defaulting to null.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StationAttributes(
    val availableVehicles: Int? = null,
    val availableSlots: Int? = null,
    val totalSlots: Int? = null
)
