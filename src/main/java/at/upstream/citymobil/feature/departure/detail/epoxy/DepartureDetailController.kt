/*
 * Renders one departure's traffic infos, followed by its stop departures, as an Epoxy list.
 * setItem stores the disruptions, the departure and the listener, then schedules a rebuild.
 * buildModels merges the two traffic info lists and orders them by priority with a divider after
 * each. It then adds one row per distinct departure label.
 */
package at.upstream.citymobil.feature.departure.detail.epoxy

import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.departure.DepartureUiModel
import com.airbnb.epoxy.EpoxyController
import app.departure2.DepartureStopModel
import app.lines.models.DividerModel
import timber.log.Timber
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import listeners.TrafficInfoListener
import app.trafficinfo.TrafficInfoModel2

class DepartureDetailController(
    val onDepartureClick: () -> Unit,
) : EpoxyController() {

    private var listener: TrafficInfoListener? = null
    private var departure = DepartureUiModel.EMPTY
    private var plannedDisruptions = listOf<TrafficInfo>()

    // Orders traffic infos by priority, highest first
    private class DescendingTrafficInfoComparator : Comparator<TrafficInfo> {
        override fun compare(trafficInfo1: TrafficInfo, trafficInfo2: TrafficInfo): Int {
            // Arguments are swapped to reverse the natural order, so priorities 1, 3, 2 come out
            // as 3, 2, 1.
            return compareValues(trafficInfo2.priority, trafficInfo1.priority)
        }
    }

    private fun buildTrafficInfoModels(trafficInfos: List<TrafficInfo>) {
        if (trafficInfos.isEmpty()) return

        trafficInfos.sortedWith(DescendingTrafficInfoComparator()).forEach { trafficInfo ->
            TrafficInfoModel2()
                .id("TrafficInfo", trafficInfo.text)
                .setShowDescriptionExtra(!TrafficInfoUtil.collapsedIds().contains(trafficInfo.id))
                .info(trafficInfo)
                .listener(listener)
                .addTo(this)
            DividerModel()
                .id("divider_traffic_info", trafficInfo.text)
                .marginStart(12)
                .marginEnd(12)
                .addTo(this)
        }
    }

    override fun buildModels() {
        // Planned disruptions come first, so when both lists hold the same text the planned one is
        // kept; the model ids use the text, so this also keeps them unique.
        val trafficInfos = (plannedDisruptions + departure.trafficInfos)
            .distinctBy { it.text }
        buildTrafficInfoModels(trafficInfos)

        // Deduplicates by label because the row id is built from it.
        val departureDetails = departure.departureDetails.distinctBy { it.label }
        departureDetails.forEach {
            DepartureStopModel()
                .id("DepartureStopItem+${it.label}")
                .setItem(it)
                .setOnClick(onDepartureClick)
                .addTo(this)
        }
    }

    fun setItem(
        disruptions: List<TrafficInfo>,
        departure: DepartureUiModel,
        listener: TrafficInfoListener
    ) {
        this.plannedDisruptions = disruptions
        this.departure = departure
        this.listener = listener
        Timber.d("DepartureDetailController - setItems()")

        // Delays the build by 100 ms, so repeated setItem calls within that window lead to a
        // single rebuild with the last values.
        requestDelayedModelBuild(100)
    }

}
