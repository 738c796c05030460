package at.upstream.citymobil.feature.disruptions.realtime

import at.upstream.citymobil.common.TrafficInfoUtil
import com.airbnb.epoxy.EpoxyController
import app.lines.models.EndModel
import listeners.TrafficInfoListener
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import app.trafficinfo.TrafficInfoDetailModel
import app.trafficinfo.TrafficInfoTitleModel

class DisruptionController(
        private val showDescription: Boolean = true,
        private val trafficInfoListener: TrafficInfoListener? = null
) : EpoxyController() {

    /**
     * setItems must run before any model build, because reading this uninitialized lateinit
     * throws.
     */
    private lateinit var items: Map<String, List<TrafficInfo>>

    private fun buildTrafficInfoModels(title: String, trafficInfos: List<TrafficInfo>) {
        // The section title goes into the header and footer ids, so each map key yields distinct
        // models.
        TrafficInfoTitleModel()
                .setDescription("TrafficInfoTitle-$title")
                .title(title)
                .addTo(this)
        val lastIndex = trafficInfos.lastIndex
        // Sorting does not change the size, so lastIndex still marks the last row, which gets no
        // divider. Entries with no lines have a null key and sort first.
        val sortedItems = trafficInfos.sortedWith(compareBy { it.lines?.firstOrNull() })
        sortedItems.forEachIndexed { index, trafficInfo ->
            val seen = TrafficInfoUtil.getSeenInfoIds().contains(trafficInfo.id)
            TrafficInfoDetailModel()
                    .setModelKey("TrafficInfo${trafficInfo.stableKey}")
                    .setTrafficInfo(trafficInfo)
                    .setShowTimeInterval(seen)
                    .setShowDivider(index != lastIndex)
                    .setShowLines(showDescription || seen)
                    .setPlaceholder(trafficInfo.id != null && trafficInfo.id == -1L)
                    .setTrafficInfoListener(if (!seen) trafficInfoListener else null)
                    .addTo(this)
        }
        EndModel()
                .title("TrafficInfoEnd-$title")
                .addTo(this)
    }

    override fun buildModels() {
        items.forEach { (title, trafficInfos) -> buildTrafficInfoModels(title, trafficInfos) }
    }

    fun setItems(items: Map<String, List<TrafficInfo>>) {
        this.items = items
        requestModelBuild()
    }
}
