/*
 * Turns one LineDetailItem into an Epoxy list: traffic notices come first, sorted by descending
 * priority and each followed by a divider, then a start row for the first feature and one row per
 * intermediate stop. setItem stores the item and both listeners and schedules a delayed build, and
 * buildModels only reads that state. The lateinit line listener is read only when an item is
 * present, and an item can only arrive through setItem, which assigns the listener in the same
 * call.
 */
package at.upstream.citymobil.feature.lines.detail.epoxy

import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoModel_
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import com.airbnb.epoxy.EpoxyController
import listeners.TrafficInfoListener
import transit.app.shared.feature.lines.LineDetailListener
import app.linedetail.ui.LineDetailItem
import transit.app.shared.feature.lines.detail.models.LineFeatureModel
import transit.app.shared.feature.lines.detail.models.LineStartModel
import app.lines.models.DividerModel

/**
 * selectedDetailItemId is compared with each feature's id, turned into a string, to flag the
 * matching row as selected.
 */
class LineDetailController(private val selectedDetailItemId: String?) : EpoxyController() {

    private var item: LineDetailItem? = null

    private lateinit var lineListener: LineDetailListener

    private var trafficInfoListener: TrafficInfoListener? = null

    private fun buildTrafficInfoModels(trafficInformation: List<TrafficInfoUiModel>) {

        if (trafficInformation.isEmpty()) {
            return
        }

        val sortedTrafficInfo = trafficInformation.sortedWith(TrafficInfoPriorityComparator())

        // Extras are shown only for notices whose categoryId is not in
        // TrafficInfoUtil.allCategoryIds.
        sortedTrafficInfo.forEach { trafficInfo ->
            val showDescriptionExtras = !TrafficInfoUtil.allCategoryIds.contains(trafficInfo.categoryId)

            TrafficInfoModel_()
                .id("LineTrafficInfo", trafficInfo.uuid)
                .info(trafficInfo)
                .showDescriptionExtra(showDescriptionExtras)
                .listener(trafficInfoListener)
                .addTo(this)

            // The divider reuses the notice uuid under its own prefix, so its id never equals the
            // notice row's id.
            DividerModel()
                .id("LineDividerTrafficInfo", trafficInfo.uuid)
                .addTo(this)
        }
    }

    override fun buildModels() {

        // Copying the mutable property into a local lets the null checks below smart-cast it.
        val item = item

        if (item != null) {

            buildTrafficInfoModels(item.trafficInformation)

            val line = item.line
            if (line != null) {
                val features = item.features

                // The first feature heads the list as its start row.
                val start = features.firstOrNull()
                if (start != null) {
                    LineStartModel()
                        .id("LineDetailStart+${start.properties?.id}")
                        .feature(start)
                        .line(line)
                        .listener(lineListener)
                        .selected(start.properties?.id?.toString() == selectedDetailItemId)
                        .addTo(this)
                }

                // the index counts only the stops between the first and the last one
                for ((stepIndex, feature) in features.drop(1).dropLast(1).withIndex()) {

                    // Example: with five features the loop covers the second through fourth,
                    // indexed 0 to 2, and with one or two features it adds nothing; the last
                    // feature never gets a row here. Putting stepIndex in the id keeps rows
                    // distinct even when feature ids are null or repeat.
                    LineFeatureModel()
                        .id("LineDetail+$stepIndex+${feature.properties?.id}")
                        .feature(feature)
                        .line(line)
                        .listener(lineListener)
                        .selected(feature.properties?.id?.toString() == selectedDetailItemId)
                        .addTo(this)
                }
            }
        }
    }

    fun setItem(item: LineDetailItem?, lineListener: LineDetailListener, trafficInfoListener: TrafficInfoListener? = null) {
        this.item = item
        this.lineListener = lineListener
        this.trafficInfoListener = trafficInfoListener
        // The build runs 150 ms later instead of immediately.
        requestDelayedModelBuild(150)
    }
}
