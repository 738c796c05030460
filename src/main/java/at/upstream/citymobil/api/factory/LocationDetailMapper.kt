/*
 * Turns location detail responses into departure UI models for a stop. mapResponse wraps
 * buildDepartures in the Resource success, loading or error state; buildDepartures and
 * toLineDepartures both flatten every child's details into one entry per realtime record, sort by
 * plan time, group by direction and attach a first/last time range and the matching traffic infos.
 * Entries that carry a firstLast marker only feed the time range and are left out of the listed
 * times.
 */
package at.upstream.citymobil.api.factory

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.feature.departure.detail.DepartureItem
import at.upstream.citymobil.model.ui.departure.DepartureUiModel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.util.Resource
import app.shared.core.data.location.model.StopDepartures
import app.departure.DepartureDetailIUiModel as DepartureDetail
import app.departure.DepartureDetailIUiModel as DepartureDetailUiModel

internal object LocationDetailMapper {

    fun mapResponse(
        response: Resource<LocationDetailResponse?>,
        line: String?
    ): Resource<StopDepartures> = when {
        // Data is checked before the status, so a loading resource that already holds data is
        // mapped as success; the non-null assertion relies on hasData.
        response.hasData() -> {
            val departures = buildDepartures(line, response.getData()!!)
            Resource.success(departures)
        }
        response.getStatus() == Resource.Status.LOADING -> Resource.loading(null)
        else -> Resource.error(response.getException())
    }

    fun buildDepartures(line: String?, data: LocationDetailResponse): StopDepartures {
        // Without a given line, the title of the first line found on any feature is used.
        val lineName = line ?: data.locations?.features?.mapNotNull { feature ->
            feature.properties?.lines?.firstOrNull()?.title
        }?.firstOrNull()

        // Only details whose line equals lineName are kept; if lineName is still null, only
        // details with a null line match.
        val departureDetails = data.locations?.features?.mapNotNull { feature ->
            feature.properties?.children?.features
        }?.flatMap { children ->
            children
                .flatMap { child -> child.properties?.details.orEmpty() }
                .filter { detail -> detail.line == lineName }
                .flatMap { detail ->
                    detail.realtimeData.map { realtime ->
                        DepartureDetail(
                            detail.direction ?: "",
                            realtime.towards ?: detail.towards ?: "",
                            realtime.platform ?: detail.platform ?: "",
                            realtime,
                            detail.trafficInfoIds,
                            realtime.barrierFree ?: detail.barrierFree
                        )
                    }
                }
        }.orEmpty()

        val trafficInfos = data.trafficInfos

        // Sorting happens before groupBy, which keeps encounter order, so each direction's list is
        // ordered by plan time.
        val groupedDepartures =
            departureDetails.sortedWith(PlantimeComparator()).groupBy { it.direction }.map { entry ->
                val direction = entry.key
                val times = entry.value
                // The range is taken over all entries of the group, including the marker entries
                // dropped from the list below.
                val (first, last) = departureTimeRange(times)
                val trafficInfoUiModels = times.flatMap { detail ->
                    detail.trafficInfoIds
                }.let { groupTrafficInfoIds ->
                    trafficInfos.filter { ti ->
                        groupTrafficInfoIds.contains(ti.id)
                    }
                }
                val timesToShow = times.filter { detail ->
                    detail.realtimeData.firstLast == null
                }
                direction to DepartureUiModel(
                    first,
                    last,
                    timesToShow,
                    trafficInfoUiModels
                )
            }.toMap()

        // The stop title comes from the first feature only, or is empty.
        return StopDepartures(data.locations?.features?.firstOrNull()?.properties?.title ?: "", groupedDepartures)
    }

    class PlantimeComparator<T : DepartureDetail> : Comparator<T> {
        /**
         * compareValues orders a null plan time before any non-null one.
         */
        override fun compare(a: T, b: T): Int = compareValues(a.realtimeData.plantime, b.realtimeData.plantime)
    }

    /**
     * Marker entries win; otherwise the list's first and last plan times are used, and -1 marks an
     * empty list. Example: [A at t1 without marker, B at t2 marked "last"] gives (t1, t2), since
     * no "first" marker exists and A heads the list.
     */
    fun departureTimeRange(departureDetails: List<DepartureDetail>): Pair<Long, Long> {
        val firstLastDepartureDetails = departureDetails.filter { it.realtimeData.firstLast != null }
        val firstPlantime = firstLastDepartureDetails.firstOrNull { it.realtimeData.firstLast == "first" }?.realtimeData?.plantime?.time
            ?: departureDetails.firstOrNull()?.realtimeData?.plantime?.time
        val lastPlantime = firstLastDepartureDetails.lastOrNull { it.realtimeData.firstLast == "last" }?.realtimeData?.plantime?.time
            ?: departureDetails.lastOrNull()?.realtimeData?.plantime?.time
        return (firstPlantime ?: -1L) to (lastPlantime ?: -1L)
    }

    /**
     * Unlike departureTimeRange there is no fallback, so a missing marker leaves that side null.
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
        val departures =
            features
                ?.mapNotNull { it.properties?.children?.features }
                ?.flatMap { it.flatMap { child -> child.properties?.details ?: listOf() } }
                // a line id may carry a prefix before ':'
                ?.filter { it.lineId == line.lineId || it.lineId?.let { lineId -> lineId.substring(lineId.indexOf(':') + 1, lineId.length) } == line.lineId }
                ?.flatMap {
                    // One UI model is made per realtime record, with realtime towards, platform
                    // and barrier-free values overriding the detail's.
                    it.realtimeData.map { realtimeData ->
                        DepartureDetailUiModel(
                            direction = it.direction ?: "",
                            realtimeData = realtimeData,
                            towards = realtimeData.towards ?: it.towards ?: "",
                            platform = realtimeData.platform ?: it.platform ?: "",
                            trafficInfoIds = it.trafficInfoIds,
                            barrierfree = realtimeData.barrierFree ?: it.barrierFree
                        )
                    }
                }
                ?: listOf()

        val trafficInfos = data.trafficInfos

        return DepartureItem(
            title = features?.firstOrNull()?.properties?.title ?: "",
            line = line,
            departureUiModels = departures
                .asSequence()
                .sortedBy { it.realtimeData.plantime }
                .groupBy { it.direction }
                .mapValues {
                    // Times stay null for a direction without first/last markers.
                    val times = getFirstAndLastTimes(it.value)
                    // Traffic infos are matched per direction by the ids gathered from that
                    // direction's entries.
                    val trafficInfoIds = it.value.flatMap { it.trafficInfoIds }.toList()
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
     * A resource without data yields an empty list.
     */
    fun getTrafficInfos(response: Resource<LocationDetailResponse?>): List<TrafficInfoUiModel> =
        mapTrafficInfos(response.getData())

    /**
     * The realtime-facing text is preferred, with the description used only when text is null.
     */
    fun mapTrafficInfos(response: LocationDetailResponse?): List<TrafficInfoUiModel> = response?.trafficInfos?.map { ti ->
        TrafficInfoUiModel(
            ti.id,
            ti.title,
            ti.text ?: ti.description,
            ti.trafficInfoCategoryId,
            ti.priority,
            ti.trafficInfoDetails,
            ti.lines
        )
    }.orEmpty()
}
