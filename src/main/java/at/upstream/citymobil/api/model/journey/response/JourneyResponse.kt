/*
 * Holds one journey result as Moshi reads it: the start and end features, the trips with their
 * node and edge graph, offer groups, tickets and traffic information, each field defaulted so the
 * JSON may omit it.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.UUID

@JsonClass(generateAdapter = true)
data class JourneyResponse(
    val id: String = UUID.randomUUID().toString(),
    val journeyId: Long? = null,
    val start: Feature? = null,
    val end: Feature? = null,
    var trips: List<Trip> = listOf(),
    var nodes: List<Node> = listOf(),
    var edges: List<Edge> = listOf(),
    var offerGroups: List<OfferGroup> = listOf(),
    val tickets: List<Ticket> = listOf(),
    val trafficInfos: List<TrafficInfo> = listOf(),
    val trafficInfoCategories: List<TrafficInfoCategory> = listOf(),
    val scrollContexts: List<ScrollContext> = listOf()
) : Serializable
