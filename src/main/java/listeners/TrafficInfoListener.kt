package listeners

import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

/**
 * Told when the user taps a traffic info (disruption) row. Rows built from UI models report the
 * first form, rows built from API traffic infos the second; a screen overrides the one its rows use.
 */
interface TrafficInfoListener {
    fun onTrafficInfoClicked(itemId: Long, trafficInfo: TrafficInfoUiModel) {}

    fun onTrafficInfoClicked(id: String, trafficInfo: TrafficInfo) {}
}
