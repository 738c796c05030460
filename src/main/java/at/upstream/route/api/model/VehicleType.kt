/*
 * Wraps a sharing vehicle's kind; the JSON name string, such as "cargopedelec", parses to a
 * VehicleName constant.
 */
package at.upstream.route.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The kind of a sharing vehicle. */
@JsonClass(generateAdapter = true)
data class VehicleType(
    val name: VehicleName,
) {
    /**
     * Returns name itself; both properties read one field.
     */
    val vehicleName: VehicleName
        get() = name

    enum class VehicleName {
        @Json(name = "bicycle")
        Bicycle,

        @Json(name = "cargopedelec")
        Cargopedelec,

        @Json(name = "pedelec")
        Pedelec,

        @Json(name = "scooter")
        Scooter,

        @Json(name = "car")
        Car,
    }
}
