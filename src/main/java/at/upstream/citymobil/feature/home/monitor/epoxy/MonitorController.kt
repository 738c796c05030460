/*
 * Turns a Resource holding a list of MonitorGroup into Epoxy models for the monitor list. The
 * result is a loading row, an empty message, or a title for each group followed by its items.
 * setItems stores the data and both listeners, then requests a rebuild, so buildModels reads the
 * values from the latest call. The current tab value from NearbyViewModel decides which child
 * features of a station are shown and which empty message appears.
 */
package at.upstream.citymobil.feature.home.monitor.epoxy

import android.content.Context
import android.view.View
import app.core.common.feature.directions.DirectionListener
import app.core.common.feature.home.monitor.MonitorGroup
import app.core.common.feature.home.monitor.MonitorItem
import at.upstream.citymobil.feature.home.monitor.MonitorViewModel
import at.upstream.citymobil.feature.tickets.list.epoxy.common.EmptyModel
import app.core.common.feature.home.monitor.models.LoadingModel
import app.core.common.feature.home.monitor.models.StopLineGroupBinder
import app.core.common.feature.home.monitor.models.StopLineModel
import app.ui.models.TitleModel
import at.upstream.citymobil.common.isStation
import app.lines.models.DividerModel
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyController

class MonitorController(
    private val monitorViewModel: MonitorViewModel,
    private val nearbyViewModel: NearbyViewModel,
    private val context: Context
) : EpoxyController() {

    /**
     * Starts as loading with no data. A build before the first setItems therefore only adds the
     * LoadingModel and never reads the lateinit listeners below.
     */
    private var items: Resource<List<MonitorGroup>> = Resource.loading(null)
    /**
     * Both listeners are assigned only in setItems, and reading either one before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var monitorItemListener: DirectionListener
    private lateinit var emptyClickListener: View.OnClickListener

    private fun addMonitorFeatures(monitor: MonitorGroup) {
        // A monitor item can be a station whose child features are listed below its title
        val listener = this@MonitorController.monitorItemListener
        // One binder serves the whole group. Each call passes the item's position and the size of
        // the list it belongs to, so station children are numbered against the filtered child
        // count and plain items against the group size.
        val binder = StopLineGroupBinder(
            this,
            listener
        )
        monitor.items.forEachIndexed { index, item ->
            val isStation = item.feature.isStation()
            if (isStation) {
                TitleModel()
                    .id("stationTitle${item.feature.uniqueId}")
                    .text("${context.getString(R.string.operator_wmstations)} ${item.feature.properties?.title}")
                    .item(item)
                    .listener(this@MonitorController.monitorItemListener)
                    .addTo(this@MonitorController)

                val children = item.feature.properties?.children
                // Keeps a child when the current tab lists its locationGroupId or its modality.
                // With no tab value, both lists are empty and no child passes; missing children
                // give an empty list. For example, a bus child and a tram child under a tab whose
                // modalities hold only tram leave just the tram child, bound as index 0 of 1.
                val childrenFeatures = children?.features?.filter { feature ->
                    nearbyViewModel.tabSubject.getValue()?.locationGroupIds.orEmpty()
                        .contains(feature.properties?.locationGroupId)
                            || nearbyViewModel.tabSubject.getValue()?.modalities.orEmpty()
                        .contains(feature.properties?.modality)
                } ?: emptyList()

                // Each child is bound with the parent station's distance, not a distance of its
                // own.
                childrenFeatures.forEachIndexed { index, childFeature ->
                    binder.bind(
                        MonitorItem(childFeature),
                        index,
                        childrenFeatures.size,
                        nearbyViewModel.tabSubject.getValue(),
                        item.feature.properties?.distance
                    )
                }
                // Only stations with partners get a StopLineModel of their own. The divider
                // separates it from the child rows and is left out when no child passed the
                // filter.
                if (item.feature.properties?.partners != null) {
                    if (childrenFeatures.isNotEmpty()) {
                        DividerModel()
                            .id("divider${item.feature.uniqueId}")
                            .topPadding(16)
                            .bottomPadding(16)
                            .addTo(this@MonitorController)
                    }
                    // Its id is the bare uniqueId, while the station title and divider use
                    // prefixed ids built from the same uniqueId.
                    StopLineModel()
                        .id(item.feature.uniqueId)
                        .monitorItem(item)
                        .distance(item.feature.properties?.distance)
                        .listener(this@MonitorController.monitorItemListener)
                        .addTo(this@MonitorController)
                }
            } else {
                // Non-station items are bound directly, numbered by their position among all items
                // of the group.
                binder.bind(
                    item,
                    index,
                    monitor.items.size,
                    nearbyViewModel.tabSubject.getValue(),
                    item.feature.properties?.distance
                )
            }
        }
    }

    private fun addMonitors(data: List<MonitorGroup>) {
        for (monitor in data) {
            // A group without items adds nothing, not even its title.
            if (monitor.items.isEmpty()) {
                continue
            }
            buildTitleModel(monitor)
            addMonitorFeatures(monitor)
        }
    }

    /**
     * An explicit title wins over the group title, and an explicit subtitle over the group
     * subtitle. addMonitors passes neither, so the group's own values are used. When both titles
     * are null or empty, no title row is added.
     */
    private fun buildTitleModel(item: MonitorGroup, title: String? = null, subtitle: String? = null) {
        if (title.isNullOrEmpty() && item.title.isNullOrEmpty()) {
            return
        }
        TitleModel()
            .id("title" + item.id)
            .text(title ?: item.title ?: "")
            .subtitle(subtitle ?: item.subtitle)
            .addTo(this)
    }

    /**
     * Returns true after adding an empty row so the caller can stop building. Only the favorites
     * message gets the click listener set in setItems.
     */
    private fun checkAndInitEmpty(data: List<MonitorGroup>): Boolean {
        if (data.isEmpty()) {
            if (nearbyViewModel.tabSubject.getValue() == NearbyViewModel.Tab.Favorites) {
                EmptyModel()
                    .id("emptyFav")
                    .text(context.getString(R.string.monitor_empty_favorites))
                    .clickListener(emptyClickListener)
                    .addTo(this)
            } else {
                EmptyModel()
                    .id("empty")
                    .text(context.getString(R.string.monitor_no_nearby_pois))
                    .addTo(this)
            }
            return true
        }
        return false
    }

    /**
     * Handles three cases: data present, loading, or neither, where the empty check runs on
     * whatever data is left. refreshTime is reset to 0 after adding monitors or the loading row,
     * but not when an empty row ends the build early.
     */
    override fun buildModels() {
        if (items.hasData()) {
            val data = items.data.orEmpty()
            if (checkAndInitEmpty(data)) {
                return
            }
            addMonitors(data)
        } else if (items.isLoading) {
            LoadingModel()
                .id("monitorLoading")
                .addTo(this)
        } else if (checkAndInitEmpty(items.data.orEmpty())) {
            return
        }
        monitorViewModel.refreshTime().set(0L)
    }

    fun setItems(item: Resource<List<MonitorGroup>>,
                 listener: DirectionListener,
                 emptyClickListener: View.OnClickListener) {
        items = item
        monitorItemListener = listener
        this.emptyClickListener = emptyClickListener
        // Schedules buildModels, which reads the three fields assigned just above.
        requestModelBuild()
    }
}
