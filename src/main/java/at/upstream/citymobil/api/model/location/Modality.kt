/*
 * Lists the modality values a location can carry, and Moshi matches each JSON string to the
 * constant with exactly the same lowercase name.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Modality {
    hub,
    hub_wm,

    car,
    car_e,
    car_charging,

    bike,
    bike_e,
    bike_mountainbike,
    bike_mountainbike_e,
    bike_freight,
    bike_freight_e,
    bike_trailer,
    bike_box,

    scooter,
    scooter_e,

    moped,
    moped_e,

    stop,
    stop_taxi,
    stop_parking,
    stop_pt,
    pedestrian,

    unknown,
}
