package mapper

import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoDetail
import at.upstream.route.api.model.trafficinfo.TrafficInformation
import org.threeten.bp.DateTimeUtils

/**
 * Maps a traffic information of the routing API onto the app's traffic info model, so that route
 * results can be checked against the traffic infos the app knows. The id and the category id are
 * numeric in the app's model: a non-numeric id becomes [TrafficInfo.UNKNOWN_ID], and the category
 * is the first category of the routing API's entry.
 */
object TrafficInformationMapper {

    fun map(trafficInformation: TrafficInformation): TrafficInfo {
        val category = trafficInformation.categories.firstOrNull()
        val timeStarted = trafficInformation.start?.let { DateTimeUtils.toDate(it.toInstant()) }
        val timeEnded = trafficInformation.end?.let { DateTimeUtils.toDate(it.toInstant()) }
        return TrafficInfo(
            id = trafficInformation.id.toLongOrNull() ?: TrafficInfo.UNKNOWN_ID,
            category = category?.name,
            title = trafficInformation.headline,
            text = trafficInformation.message,
            name = trafficInformation.id,
            timeStarted = timeStarted,
            timeEnded = timeEnded,
            trafficInfoDetails = TrafficInfoDetail(
                trafficInfoCategoryId = category?.id?.toLongOrNull() ?: TrafficInfo.UNKNOWN_ID,
                description = trafficInformation.additionalInformation,
                timeStarted = timeStarted,
                timeEnded = timeEnded
            )
        )
    }
}
