package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo as TrafficInfo2

internal fun List<TrafficInfo2>.filterByLine(line: Line): List<TrafficInfo2> {
    val filteredTrafficInfos = mutableListOf<TrafficInfo2>()
    forEach { trafficInfo2 ->
        if (!TrafficInfoUtil.excludedTrafficInfoIds().contains(trafficInfo2.id) &&
            trafficInfo2.trafficInfoDetails?.relatedLines
                ?.contains(line.title ?: "") == true) {
            filteredTrafficInfos.add(trafficInfo2)
        }
    }
    return filteredTrafficInfos
}
