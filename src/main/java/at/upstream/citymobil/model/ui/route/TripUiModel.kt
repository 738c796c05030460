/*
 * Holds one trip option for display, built from either a journey Trip or a route Route; only the
 * Trip constructor copies a price. The uuid and duration are fixed at construction. The tab,
 * segments, changes and price fields are mutable. Because trafficInfos is lazy, segments must be
 * assigned before it is first read.
 */
package at.upstream.citymobil.model.ui.route

import at.upstream.citymobil.api.model.journey.response.Trip
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.route.api.model.Route
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.threeten.bp.OffsetDateTime

data class TripUiModel(
        val routeId: String,
        val start: OffsetDateTime,
        val end: OffsetDateTime,
        val distance: Long,
        val co2: Double
) : Serializable {

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy; each instance, copies
     * included, gets a fresh id.
     */
    val uuid = UUID.randomUUID().toString()

    constructor(routeId: String, trip: Trip) : this(routeId, trip.startDate, trip.endDate, trip.distance, trip.co2) {
        this.price = trip.price
    }

    /**
     * Route-based trips get zero co2 and keep the default price of 0.0.
     */
    constructor(routeId: String, route: Route) : this(routeId, route.departureTime, route.arrivalTime, route.distance.inMeters, 0.0) {

    }

    var tab: RouteViewModel.RouteTab = RouteViewModel.RouteTab.Walk
    var segments: List<SegmentUiModel> = emptyList()
    var changes = 0
    var price = 0.0
    /**
     * Whole minutes, truncated; for example, a difference of 1559 seconds gives 25.
     */
    val duration = TimeUnit.SECONDS.toMinutes(end.toEpochSecond() - start.toEpochSecond())

    var priceInfoAvailable = true

    /**
     * Cached on first access, so segments assigned later are not reflected.
     */
    val trafficInfos: List<TrafficInfoUiModel> by lazy {
        segments.fold(mutableListOf<TrafficInfoUiModel>()) { trafficInfos, segment ->
            trafficInfos.apply { addAll(segment.trafficInfos) }
        }.toList()
    }

}
