/*
 * Builds an Epoxy list of traffic infos grouped under titles: setItems stores the map and requests
 * a build, and buildModels emits, for each map entry, a title model, the entry's details sorted by
 * first line, and an end model. Whether an info id is among the seen ids changes how its detail
 * row is shown. setItems must run before the first build.
 */
package at.upstream.citymobil.feature.disruptions.realtime

import at.upstream.citymobil.common.TrafficInfoUtil
import com.airbnb.epoxy.EpoxyController
import app.lines.models.EndModel
import listeners.TrafficInfoListener
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoDetailModel_ as TrafficInfoDetailModel
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoTitleModel_ as TrafficInfoTitleModel

class DisruptionController(
        private val showDescription: Boolean = true,
        private val trafficInfoListener: TrafficInfoListener? = null
) : EpoxyController() {

    /**
     * Stays uninitialized until setItems; a build before that throws on access.
     */
    private lateinit var items: Map<String, List<TrafficInfoUiModel>>

    private fun buildTrafficInfoModels(title: String, trafficInfos: List<TrafficInfoUiModel>) {
        TrafficInfoTitleModel()
                .id("TrafficInfoTitle-$title")
                .title(title)
                .addTo(this)
        // Taken from the unsorted list, but sorting keeps the size, so only the final sorted row
        // gets no divider.
        val lastIndex = trafficInfos.lastIndex
        // Sorts by each info's first line; infos with no lines sort first, since compareBy orders
        // null before any value.
        val sortedItems = trafficInfos.sortedWith(compareBy { it.lines?.firstOrNull() })
        sortedItems.forEachIndexed { index, trafficInfo ->
            val seen = TrafficInfoUtil.getSeenInfoIds().contains(trafficInfo.id)
            // Seen infos show their time interval and lines and get no listener; unseen ones get
            // the listener and show lines only when showDescription is true.
            TrafficInfoDetailModel()
                    .id("TrafficInfo${trafficInfo.uuid}")
                    .info(trafficInfo)
                    .showTimeInterval(seen)
                    .showDivider(index != lastIndex)
                    .showLines(showDescription || seen)
                    .trafficInfoListener(if (!seen) trafficInfoListener else null)
                    .addTo(this)
        }
        // The title-based ids of the header and end models stay distinct between groups because
        // map keys are unique.
        EndModel()
                .id("TrafficInfoEnd-$title")
                .addTo(this)
    }

    override fun buildModels() {
        items.forEach { (title, trafficInfos) -> buildTrafficInfoModels(title, trafficInfos) }
    }

    fun setItems(items: Map<String, List<TrafficInfoUiModel>>) {
        this.items = items
        // Only schedules buildModels; it does not run it synchronously.
        requestModelBuild()
    }
}
