/*
 * Builds two sets of Trip fixtures, each made of one inbound and one outbound trip. Their
 * departures carry planned and estimated times, a line, a realtime marker and accessibility
 * features. Each property is computed by a run block whose local departures are discarded; the
 * block's last expression, a set of both trips, becomes the value. All times are offsets from
 * OffsetDateTime.now() taken when the object is first initialised, so they stay fixed afterwards
 * and drift into the past as real time passes.
 */
package at.upstream.citymobil.common.fakes

import at.upstream.route.api.model.Departure
import at.upstream.route.api.model.Trip
import at.upstream.route.api.model.AccessibilityFeature
import org.threeten.bp.OffsetDateTime

object FakeTrips {

    /**
     * Trips with one departure in, and one out (inbound and outbound).
     */
    val ottakringSimmeringTrips = run {
        // This set holds both foldingRamp and wheelchairAccessible, while oneMinuteFoldingRamp
        // below holds only wheelchairAccessible.
        val oneMinuteWheelChair =
            setOf(AccessibilityFeature.foldingRamp, AccessibilityFeature.wheelchairAccessible)
        val oneMinuteFoldingRamp = setOf(AccessibilityFeature.wheelchairAccessible)

        // The departure is planned at now+3 and estimated at now+5, so it runs two minutes behind
        // plan. Each now() call is separate, so the gap can exceed two minutes by the instants
        // between calls.
        val inboundDeparture1 =
            Departure(
                location = "Ottakring",
                estimatedTime = OffsetDateTime.now().plusMinutes(5),
                plannedTime = OffsetDateTime.now().plusMinutes(3),
                line = "2",
                realtimeMarker = "2",
                accessibilityFeatures = oneMinuteWheelChair,
            )
        val ottakringTrip = Trip(observedDepartures = listOf(inboundDeparture1), direction = "inbound", destination = "Ottakring")

        // Here the estimate (now+7) lies 118 minutes before the plan (now+125), so this outbound
        // departure has an estimated time far ahead of its planned one.
        val outboundDeparture1 =
            Departure(
                location = "Simmering",
                estimatedTime = OffsetDateTime.now().plusMinutes(7),
                plannedTime = OffsetDateTime.now().plusMinutes(125),
                line = "1",
                realtimeMarker = "1",
                accessibilityFeatures = oneMinuteFoldingRamp,
            )

        val simmeringTrip =
            Trip(
                observedDepartures = listOf(outboundDeparture1),
                direction = "outbound",
                destination = "Simmering"
            )
        setOf(ottakringTrip, simmeringTrip)
    }

    /**
     * Trip with two departures in, and two out (inbound and outbound).
     */
    val oberlaaLeopoldauTrips = run {
        // Unlike the previous block, each feature set here holds exactly one feature:
        // wheelchairAccessible or foldingRamp.
        val oneMinuteWheelChair =
            setOf(AccessibilityFeature.wheelchairAccessible)
        val oneMinuteFoldingRamp = setOf(AccessibilityFeature.foldingRamp)

        val inboundDeparture1 =
            Departure(
                location = "OBERLAA",
                estimatedTime = OffsetDateTime.now().plusMinutes(7),
                plannedTime = OffsetDateTime.now().plusMinutes(5),
                line = "2",
                realtimeMarker = "2",
                accessibilityFeatures = oneMinuteWheelChair,
            )
        // Each time on this second inbound departure is two minutes after the first one's (planned
        // 7, estimated 9), keeping the same two-minute delay.
        val inboundDeparture2 =
            Departure(
                location = "ALAUDAGASSE",
                estimatedTime = OffsetDateTime.now().plusMinutes(9),
                plannedTime = OffsetDateTime.now().plusMinutes(7),
                line = "2",
                realtimeMarker = "2",
                accessibilityFeatures = oneMinuteFoldingRamp,
            )
        // The destination is "Oberlaa" while the departure locations are upper-case names, so any
        // display or comparison of these strings meets different casing.
        val oberlaaTrip = Trip(
            observedDepartures = listOf(inboundDeparture1, inboundDeparture2),
            direction = "inbound",
            destination = "Oberlaa"
        )

        // The outbound departures repeat the inbound timings (planned 5 and 7, estimated 7 and 9)
        // and feature sets, on line "1" instead of "2".
        val outboundDeparture1 =
            Departure(
                location = "Leopoldau",
                estimatedTime = OffsetDateTime.now().plusMinutes(7),
                plannedTime = OffsetDateTime.now().plusMinutes(5),
                line = "1",
                realtimeMarker = "1",
                accessibilityFeatures = oneMinuteWheelChair,
            )
        val outboundDeparture2 =
            Departure(
                location = "Leopoldau",
                estimatedTime = OffsetDateTime.now().plusMinutes(9),
                plannedTime = OffsetDateTime.now().plusMinutes(7),
                line = "1",
                realtimeMarker = "1",
                accessibilityFeatures = oneMinuteFoldingRamp,
            )
        val leopoldauTrip =
            Trip(
                observedDepartures = listOf(outboundDeparture1, outboundDeparture2),
                direction = "outbound",
                destination = "Leopoldau"
            )
        setOf(oberlaaTrip, leopoldauTrip)
    }
}
