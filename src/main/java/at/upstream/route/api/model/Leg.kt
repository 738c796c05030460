/*
 * Models one leg of a route as a sealed hierarchy with six Moshi data classes, one per mode of
 * travel. Each subclass overrides the shared properties and passes them to the base constructor
 * together with a fixed type string ("transit", "walk", "bicycle", "transfer", "car" or "taxi").
 * That string never comes from its own constructor arguments. Mode-specific fields sit next to the
 * shared ones, and optional fields get defaults that apply when a constructor argument, or with
 * the generated adapter a JSON key, is left out.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass
import at.upstream.route.api.model.trafficinfo.TrafficInformation
import java.util.UUID
import org.threeten.bp.OffsetDateTime

/**
 * The base class opts out of adapter generation, while each subclass below opts in. Because
 * uniqueId is set in the base initializer, every construction draws a fresh value, and that
 * includes copy() on a subclass.
 */
@JsonClass(generateAdapter = false)
sealed class Leg(
    val type: String,
    open val label: String,
    open val from: Location,
    open val to: Location,
    open val distance: Distance,
    open val duration: Duration,
    open val departureTime: OffsetDateTime,
    open val arrivalTime: OffsetDateTime,
    open val polyline: String,
    open val elevationProfile: ElevationProfile?
) {
    // Random per instance; not part of the data classes' equals/hashCode.
    val uniqueId : String = UUID.randomUUID().toString()

    /**
     * numOfIntermediateStops and intermediateStops default separately, so nothing here keeps the
     * count equal to the list size. line has no default, so the caller or the JSON must always
     * supply it.
     */
    @JsonClass(generateAdapter = true)
    data class TransitLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,
        val destination: String? = null,
        val headsign: String? = null,
        val numOfIntermediateStops: Int = 0,
        val intermediateStops: List<Stop> = emptyList(),
        val line: PublicTransportLine,
        val trafficInformation: List<TrafficInformation> = emptyList()
    ) : Leg("transit", label, from, to, distance, duration, departureTime, arrivalTime, polyline, elevationProfile)

    /**
     * steps has no default, so a walk leg can't be built without it, though an empty list is
     * accepted.
     */
    @JsonClass(generateAdapter = true)
    data class WalkLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,
        val steps: List<Step>
    ) : Leg("walk", label, from, to, distance, duration, departureTime, arrivalTime, polyline, elevationProfile)

    /**
     * vehicle may be absent and defaults to null, but steps is required.
     */
    @JsonClass(generateAdapter = true)
    data class BicycleLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,
        val vehicle: Vehicle? = null,
        val steps: List<Step>
    ) : Leg("bicycle", label, from, to, distance, duration, departureTime, arrivalTime, polyline, elevationProfile)

    /**
     * Holds the same fields as WalkLeg and differs only in the type string. Since data-class
     * equals also compares the class, a transfer leg and a walk leg with identical fields are
     * never equal.
     */
    @JsonClass(generateAdapter = true)
    data class TransferLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,
        val steps: List<Step>
    ) : Leg("transfer", label, from, to, distance, duration, departureTime, arrivalTime, polyline, elevationProfile)

    /**
     * additionalTimeEstimate and vehicle are optional, but steps must be given.
     */
    @JsonClass(generateAdapter = true)
    data class CarLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,
        val vehicle: Vehicle? = null,
        val steps: List<Step>,
        val additionalTimeEstimate: AdditionalTimeEstimate? = null
    ) : Leg("car", label, from, to, distance, duration, departureTime, arrivalTime, polyline, elevationProfile)

    /**
     * Unlike the other legs, polyline has no default here, so it must always be supplied. steps
     * comes before vehicle, the reverse of BicycleLeg and CarLeg, which affects positional
     * arguments and the numbering of component functions.
     */
    @JsonClass(generateAdapter = true)
    data class TaxiLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String,
        override val elevationProfile: ElevationProfile? = null,
        val steps: List<Step>,
        val vehicle: Vehicle? = null
    ) : Leg("taxi", label, from, to, distance, duration, departureTime, arrivalTime, polyline, elevationProfile)

    /**
     * The empty companion gives a Leg.Companion receiver on which extension functions can be
     * declared and called as Leg.someFunction().
     */
    companion object
}
