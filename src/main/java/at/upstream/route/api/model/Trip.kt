/*
 * Holds one trip's departures, direction and headsign plus traffic information, which defaults to
 * an empty set. The derived flags and the direction enum are computed lazily, once per instance,
 * and TripJsonAdapter does not read or write them.
 */
package at.upstream.route.api.model

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Trip(
    val departures: List<Departure>,
    val direction: String,
    val tripHeadsign: String,
    val trafficInformation: Set<TrafficInformation> = emptySet(),
) {
    @Transient
    private val disruptionCheck = lazy { trafficInformation.any { it.type == "disruption" } }

    @Transient
    private val newsCheck = lazy { trafficInformation.any { it.type == "news" } }

    @Transient
    private val directionCheck =
        lazy {
            // Any value other than outbound or inbound, including other letter cases, falls back
            // to H.
            when (direction) {
                "outbound" -> Line.Direction.H
                "inbound" -> Line.Direction.R
                else -> Line.Direction.H
            }
        }

    val hasDisruption: Boolean
        get() = disruptionCheck.value

    val hasNews: Boolean
        get() = newsCheck.value

    val directionEnum: Line.Direction
        get() = directionCheck.value
}
