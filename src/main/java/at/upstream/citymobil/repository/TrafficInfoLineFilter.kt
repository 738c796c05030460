/*
 * Keeps the traffic infos whose related lines include the given line's title and whose id is not
 * in the excluded set.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo

internal fun List<TrafficInfo>.filterByLine(line: Line): List<TrafficInfo> {
    val filteredTrafficInfos = mutableListOf<TrafficInfo>()
    forEach { trafficInfo ->
        if (!TrafficInfoUtil.excludedTrafficInfoIds().contains(trafficInfo.id) &&
            trafficInfo.trafficInfoDetails?.relatedLines
                ?.contains(line.title ?: "") == true) {
            filteredTrafficInfos.add(trafficInfo)
        }
    }
    return filteredTrafficInfos
}
