/*
 * Turns a journey search response into per-tab trip UI models for the route screen. getTripsForTab
 * keeps the trips that contain a modality of the chosen tab. It converts each segment through
 * buildSegments, which looks up the segment's nodes, edges, traffic infos and detail actions from
 * the same response, then folds runs of walk and change segments into one walk segment. Each
 * finished TripUiModel then gets a change count and a price-availability flag. filterByOffer is
 * separate: it narrows a response in place to one offer before it is reused.
 */
package at.upstream.citymobil.api.mapper

import app.mobility.core.common.route.RouteTabModalities
import base.app.shared.core.ui.detail.action.DetailAction
import at.upstream.citymobil.api.model.enums.EnumModality
import at.upstream.citymobil.api.model.journey.response.Edge
import at.upstream.citymobil.api.model.journey.response.JourneyResponse
import at.upstream.citymobil.api.model.journey.response.Node
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.journey.response.Segment
import at.upstream.citymobil.api.model.journey.response.Trip
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributes
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.common.DetailActionUtil
import at.upstream.citymobil.common.TicketUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.model.ui.route.PathUiModel
import at.upstream.citymobil.model.ui.route.SegmentUiModel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.citymobil.model.ui.route.TripUiModel

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import timber.log.Timber

/**
 * Holds no state; every function works only on its arguments, though some of them mutate those
 * arguments.
 */
object JourneyMapper {

    /**
     * Mutates and returns the same response instance rather than a copy; null for either argument
     * yields null.
     */
    fun filterByOffer(journeyResponse: JourneyResponse?, offer: Offer?): JourneyResponse? {
        if (journeyResponse == null || offer == null) {
            Timber.d("getJourneyOrderRequest - offer: $offer - journeyResponse: $journeyResponse")
            return null
        } else {
            journeyResponse.offerGroups = journeyResponse.offerGroups
                    ?.filter { offerGroup -> offerGroup.offers.find { it.offerId == offer.offerId } != null }
                    ?.let(::ArrayList)
            // Must run after the offerGroups reassignment: trips are kept only if a segment
            // references the id of the first surviving offer group, so a trip tied to a second
            // matching group is dropped.
            journeyResponse.trips = journeyResponse.trips
                    ?.filter { trip -> trip.segments.find { it.offerGroup == journeyResponse.offerGroups?.firstOrNull()?.id } != null }
                    ?.let(::ArrayList)
            return journeyResponse
        }
    }

    /**
     * Reads segments, tab and operators, so it must be called after those are set on the model.
     */
    fun isPriceInfoAvailable(tripUi: TripUiModel): Boolean = when (tripUi.tab) {
        // Requires every PT-operated public transport segment to have an offer group or operator
        // tickets; a trip with no such segment yields true because all() on an empty sequence is
        // true.
        RouteViewModel.RouteTab.PT, RouteViewModel.RouteTab.Mixed -> tripUi.segments.asSequence()
                .filter { it.type == EnumModality.pt && it.operator?.isPT == true }
                .all { segment: SegmentUiModel ->
                    val tickets = TicketUtil.getTicketsForOperator(segment.operator)
                    segment.offerGroup != null || tickets.isNotEmpty()
                }
        // True when any segment has a detail action whose offer operator resolves to a
        // bike-sharing operator.
        RouteViewModel.RouteTab.Bike -> tripUi.segments
                .map { segmentUi ->
                    segmentUi.detailActionModels
                            .map { it to Operator.findOperator(it.offer?.operator) }
                            .filter { it.second?.isBikeSharing == true }
                            .map { it.first }
                }
                .flatten()
                .isNotEmpty()
        // Same idea as Bike, but accepts car-sharing or taxi operators.
        RouteViewModel.RouteTab.Car -> tripUi.segments
                .map { segmentUi ->
                    segmentUi.detailActionModels
                            .map { Operator.findOperator(it.offer?.operator) }
                            .filter { it?.isCarsharing == true || it?.isTaxi == true }
                }
                .flatten()
                .isNotEmpty()
        else -> false
    }


    fun getTripsForTab(response: JourneyResponse, tab: RouteViewModel.RouteTab): List<TripUiModel> {
        return response.trips
                .asSequence()
                .filter { trip -> trip.segments.any { it.type in RouteTabModalities.forTab(tab) } }
                .map { trip: Trip ->
                    TripUiModel(response.id, trip).run {
                        // segments and tab are assigned first because countChanges and
                        // isPriceInfoAvailable read them from this model.
                        segments = buildSegments(trip, response)
                        this.tab = tab
                        changes = countChanges(this)
                        priceInfoAvailable = isPriceInfoAvailable(this)
                        this
                    }
                }
                .toList()
                .also { Timber.e("trips: $it") }
    }

    fun buildSegments(trip: Trip, response: JourneyResponse): List<SegmentUiModel> {
        val list = trip.segments.map { segment ->
            SegmentUiModel(
                    segment.startDate,
                    segment.endDate,
                    segment.type,
                    segment.offerGroup
            ).apply {
                // A missing polyline decodes to an empty point list instead of failing.
                polyline = PolyUtil.decode(segment.polyline ?: "")
                line = getLine(segment)

                path = buildPaths(segment, response)
                // vehicle and location attributes come from the first path's start node, so path
                // has to be assigned before these lines.
                vehicle = getVehicle(path.firstOrNull())
                operator = getOperator(segment)
                locationAttributes = getStartLocationAttributes(path.firstOrNull())
                trafficInfos = getTrafficInfos(segment, response.trafficInfos)
                detailActionModels = getDetailActions(segment, response)
                tripOverheadTime = segment.tripOverheadTime
            }
        }

        val result = mutableListOf<SegmentUiModel>()
        var partitionedSegments = mutableListOf<SegmentUiModel>()
        // Example: walk, bus, change, walk, tram becomes walk, bus, walk (change and walk merged),
        // tram. A run is flushed only when a non-walk segment arrives or the loop ends.
        for (segment in list) {
            if (segment.type == EnumModality.walk || segment.type == EnumModality.change) {
                partitionedSegments.add(segment)
                if (segment.type == EnumModality.change) {
                    // The run is not flushed yet, so result's last entry is the preceding non-walk
                    // segment, which is the one that gets its nextChange set.
                    linkNextChange(result.lastOrNull(), segment)
                }
            } else {
                if (partitionedSegments.isNotEmpty()) {
                    // If we have a list of segments, just merge them
                    result.add(mergeSegments(partitionedSegments))
                    // Clear list for the next time
                    partitionedSegments = mutableListOf()
                }
                result.add(segment)
            }
        }
        // Flushes a trailing walk/change run, such as a final walk to the destination.
        if (partitionedSegments.isNotEmpty()) {
            result.add(mergeSegments(partitionedSegments))
        }

        return result
    }

    fun getLine(segment: Segment): Line? = segment.dynamicInformation.firstOrNull()?.line

    fun buildPaths(segment: Segment, response: JourneyResponse): List<PathUiModel> {
        return segment.path.map { path ->
            PathUiModel(
                    path.startTitle,
                    path.endTitle,
                    path.startTime,
                    path.endTime,
                    findNode(path.start, response.nodes),
                    findNode(path.end, response.nodes),
                    findEdge(path.edge, response.edges)
            )
        }
    }

    fun getOperator(segment: Segment): Operator? = Operator.findOperator(segment.operator)

    fun getStartLocationAttributes(first: PathUiModel?): LocationAttributes? = first?.startNode?.properties?.locationAttributes

    fun getTrafficInfos(segment: Segment, trafficInfos: List<TrafficInfo>?): List<TrafficInfoUiModel> {
        // Infos are appended in the order of the segment's ids; an id listed twice adds its info
        // twice, and ids with no match add nothing.
        return if (segment.hasTrafficInfoIds() && trafficInfos != null) {
            val trafficInfoIds = segment.trafficInfoIds
            buildList {
                trafficInfoIds.forEach { id ->
                    trafficInfos.filter { it.id == id.toLong() }
                            .map { TrafficInfoUtil.toUiModel(it) }
                            .let { addAll(it) }
                }
            }
        } else emptyList()
    }

    /**
     * Keeps only the infos whose id appears in the node's trafficInfoIds, ordered by ascending
     * priority.
     */
    fun filterTrafficInfos(node: Node?, trafficInfos: List<TrafficInfoUiModel>): List<TrafficInfoUiModel> {
        if (node == null || trafficInfos.isNullOrEmpty()) {
            return emptyList()
        }
        val ids = node.properties?.trafficInfoIds ?: emptyList()
        return trafficInfos
                .filter { ids.contains(it.id) }
                .sortedWith(compareBy({ it.priority }))
    }

    fun getVehicle(first: PathUiModel?): CarSharingVehicle? {
        // Takes whichever vehicle the map iterates first.
        return first?.startNode?.properties?.vehicles?.values?.firstOrNull()
    }

    // Combines consecutive walk/change segments into a single walk segment
    fun mergeSegments(segments: List<SegmentUiModel>): SegmentUiModel {
        // A lone segment is returned unchanged, so a single change segment keeps the change type.
        if (segments.size == 1) {
            return segments.first()
        }

        // Polylines, paths and traffic infos are concatenated in segment order, so the merged
        // route stays continuous.
        val polyline = mutableListOf<LatLng>().apply {
            segments.forEach { segment ->
                addAll(segment.polyline)
            }
        }
        val path = mutableListOf<PathUiModel>().apply {
            segments.forEach { segment ->
                addAll(segment.path)
            }
        }
        val trafficInfos = mutableListOf<TrafficInfoUiModel>().apply {
            segments.forEach { segment ->
                addAll(segment.trafficInfos)
            }
        }

        val first = segments.first()
        val last = segments.last()

        // Spans from the first start to the last end and copies operator, line and vehicle from
        // the first segment; detail actions, location attributes and overhead time are not set
        // here.
        return SegmentUiModel(first.start, last.end, EnumModality.walk, first.offerGroup).apply {
            this.polyline = polyline
            this.path = path
            this.trafficInfos = trafficInfos
            operator = first.operator
            line = first.line
            vehicle = first.vehicle
        }
    }

    /**
     * Links only when the previous segment's last end node and the change's first start node share
     * a uuid. Two null uuids also count as equal. nextChange then points at where the change path
     * ends.
     */
    fun linkNextChange(lastSegment: SegmentUiModel?, segment: SegmentUiModel) {
        lastSegment ?: return
        val pathUiModel = lastSegment.path.lastOrNull() ?: return
        val endNode = pathUiModel.endNode ?: return
        val firstPath = segment.path.firstOrNull() ?: return
        val startNode = firstPath.startNode
        if (startNode?.properties?.uuid != endNode.properties?.uuid) {
            Timber.d("Last segment does not match change segment")
            return
        }
        lastSegment.apply {
            nextChange = firstPath.endNode
        }
    }

    /**
     * Counts the non-walk, non-change legs minus one; for example walk, bus, walk, tram gives 2
     * legs and 1 change. A walk-only trip gives -1, which is clamped to 0.
     */
    fun countChanges(tripUi: TripUiModel): Int = tripUi.segments
            .asSequence()
            .map { it.type }
            .filterNot { it == EnumModality.walk || it == EnumModality.change }
            .toList()
            .size
            .minus(1)
            .coerceAtLeast(0)

    /**
     * Returns the first match; a null uuid matches an element whose properties or uuid is null.
     */
    fun findEdge(uuid: String?, edges: List<Edge>): Edge? =
            edges.find { uuid == it.properties?.uuid }

    fun findNode(uuid: String?, nodes: List<Node>): Node? =
            nodes.find { uuid == it.properties?.uuid }

    fun getDetailActions(segment: Segment, response: JourneyResponse): Set<DetailAction> {
        // Uses the first offer group with the segment's id and every ticket whose id equals the
        // segment's ticketId.
        val ofGroup = response.offerGroups.firstOrNull { it.id == segment.offerGroup }
        val tickets = response.tickets.filter { it.id == segment.ticketId }
        return DetailActionUtil.collectActions(
                offers = ofGroup?.offers,
                tickets = tickets,
                trip = response
        )
    }

}
