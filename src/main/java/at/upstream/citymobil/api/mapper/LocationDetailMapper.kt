/*
 * Builds the departure view for one line at one location from a location-detail API response.
 * toLineDepartures gathers the detail entries of every child feature, keeps those whose line id
 * matches the line, and turns each realtime entry into a departure model. It then sorts these by
 * planned time and groups them by direction. For each direction, getFirstAndLastTimes takes the
 * planned times of the entries marked "first" and "last", and those marked entries are left out of
 * the departure list. mapTrafficInfos supplies the traffic infos, which are narrowed to the ids
 * each direction refers to.
 */
package at.upstream.citymobil.api.mapper

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.feature.departure.detail.DepartureItem
import at.upstream.citymobil.model.ui.departure.DepartureUiModel
import app.departure.DepartureDetailUiModel
import trafficinfo.TrafficInfo2

object LocationDetailMapper {

    /**
     * Returns the planned time of the earliest entry marked "first" and of the latest marked
     * "last", in list order. Either value is null when no such entry exists or its plantime is
     * null. The caller passes lists already sorted by plantime.
     */
    fun getFirstAndLastTimes(departureDetails: List<DepartureDetailUiModel>): Pair<Long?, Long?> =
        Pair(
            departureDetails
                .filter { it.realtimeData.firstLast != null }
                .firstOrNull { it.realtimeData.firstLast == "first" }
                ?.realtimeData
                ?.plantime
                ?.time,
            departureDetails
                .filter { it.realtimeData.firstLast != null }
                .lastOrNull { it.realtimeData.firstLast == "last" }
                ?.realtimeData
                ?.plantime
                ?.time
        )

    fun toLineDepartures(line: Line, data: LocationDetailResponse): DepartureItem {
        val features = data.locations?.features
        // A line id "x:U1" matches line "U1" because only the text after the first ':' is kept. An
        // id with no ':' gives indexOf -1, so the whole id is compared.
        val departures =
            features
                ?.mapNotNull { it.properties?.children?.features }
                ?.flatMap { it.flatMap { child -> child.properties?.details ?: listOf() } }
                // a line id may carry a prefix before ':'
                ?.filter { it.lineId == line.lineId || it.lineId?.let { lineId -> lineId.substring(lineId.indexOf(':') + 1, lineId.length) } == line.lineId }
                ?.flatMap {
                    // Each realtime entry becomes its own departure. Towards and platform prefer
                    // the realtime value, then the detail's value, then an empty string.
                    it.realtimeData.map { realtimeData ->
                        DepartureDetailUiModel(
                            direction = it.direction ?: "",
                            realtimeData = realtimeData,
                            towards = realtimeData.towards ?: it.towards ?: "",
                            platform = realtimeData.platform ?: it.platform ?: "",
                            trafficInfos = it.trafficInfoIds,
                            barrierFree = realtimeData.barrierFree ?: it.barrierFree
                        )
                    }
                }
                ?: listOf()

        val trafficInfos = mapTrafficInfos(data)

        return DepartureItem(
            locationTitle = features?.firstOrNull()?.properties?.title ?: "",
            line = line,
            directions = departures
                .asSequence()
                .sortedBy { it.realtimeData.plantime }
                .groupBy { it.direction }
                .mapValues {
                    val times = getFirstAndLastTimes(it.value)
                    // Ids are compared as strings because mapTrafficInfos turns each traffic info
                    // id into a string.
                    val trafficInfoIds = it.value.flatMap { it.trafficInfos }.map { it.toString() }.toList()
                    DepartureUiModel(
                        times.first,
                        times.second,
                        it.value.filter { it.realtimeData.firstLast == null },
                        trafficInfos.filter { ti -> ti.id in trafficInfoIds }

                    )
                }
        )
    }

    /**
     * A null response or null traffic info list yields an empty list. The text falls back to the
     * description when it is null.
     */
    fun mapTrafficInfos(response: LocationDetailResponse?): List<TrafficInfo2> = response?.trafficInfos?.map {
        TrafficInfo2(
            id = it.id.toString(),
            name = it.title,
            text = it.text ?: it.description,
            trafficInfoCategoryId = it.trafficInfoCategoryId,
            priority = it.priority,
            trafficInfoDetails = it.trafficInfoDetails,
            lines = it.lines
        )
    } ?: listOf()
}
