/*
 * Holds a journey request (optional origin and destination features, request time, arrival or
 * departure mode) and is read and written as JSON by a generated Moshi adapter.
 */
package at.upstream.citymobil.api.model.journey

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class JourneyData(
    var from: Feature?,
    val to: Feature?,
    val requestDate: OffsetDateTime,
    val arrivalDeparture: String
) : Serializable {
    /**
     * These are the expected values of arrivalDeparture, but the constructor accepts any string.
     */
    companion object {
        const val ARRIVAL = "arrival"
        const val DEPARTURE = "departure"
    }
}
