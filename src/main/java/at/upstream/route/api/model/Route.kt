/*
 * Describes one route between two locations, with its times, distance, duration, legs and optional
 * transfer and emission data. Defaults are evaluated on each construction, so an omitted uuid gets
 * a fresh random value and omitted times get the current moment.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import java.util.UUID

@JsonClass(generateAdapter = true)
data class Route(
    val uuid: String = UUID.randomUUID().toString(),
    val type: RouteCategory = RouteCategory.UNKNOWN,
    val from: Location,
    val to: Location,
    val departureTime: OffsetDateTime = OffsetDateTime.now(),
    val arrivalTime: OffsetDateTime = OffsetDateTime.now(),
    val distance: Distance,
    val duration: Duration,
    val legs: List<Leg> = emptyList(),
    val transfers: Int? = null,
    val co2Emission: CO2Emission? = null,
    val obstructed: Boolean = false,
)
