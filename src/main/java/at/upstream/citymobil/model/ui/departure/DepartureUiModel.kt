/*
 * Holds the first and last departure times, the departure details and the traffic infos for one
 * departure.
 */
package at.upstream.citymobil.model.ui.departure

import app.departure.DepartureDetailIUiModel as DepartureDetailUiModel
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo

data class DepartureUiModel(
    val first: Long?,
    val last: Long?,
    val departureDetails: List<DepartureDetailUiModel>,
    val trafficInfos: List<TrafficInfo>
) {

    companion object {
        /**
         * Shared placeholder with no times and empty lists.
         */
        val EMPTY = DepartureUiModel(null, null, emptyList(), emptyList())
    }
}
