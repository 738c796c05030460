/*
 * Holds a car-sharing vehicle's descriptive fields, all optional and null by default, and the
 * annotation has Moshi generate CarSharingVehicleJsonAdapter for it.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarSharingVehicle(
    val externalId: String? = null,
    val model: String? = null,
    val numberPlate: String? = null,
    val interior: String? = null,
    val fuelState: String? = null,
    val seatCount: Int? = null,
    val transmissionType: String? = null,
    val fuelType: String? = null,
    val vehicleType: String? = null,
)
