package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TripOverheadTime(
    val walkToCarMinutes: Int = 0,
    val walkToDestinationMinutes: Int = 0,
    val findParkingSpaceMinutes: Int = 0
) : Serializable {

    /**
     * return true if any of the overhead times is positive
     */
    fun hasInfo(): Boolean {
        // Zero or negative minutes count as no info, so an all-defaults instance returns false.
        return walkToCarMinutes > 0 || walkToDestinationMinutes > 0 || findParkingSpaceMinutes > 0
    }

}
