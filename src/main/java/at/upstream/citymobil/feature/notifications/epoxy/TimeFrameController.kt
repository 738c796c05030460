/*
 * Builds one row model per TimeFrame, passing a 1-based position, the click callback and the view
 * model so each row can show, edit and toggle its frame. setItems stores the list and requests a
 * rebuild; items is lateinit, so it must be set before a build.
 */
package at.upstream.citymobil.feature.notifications.epoxy

import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.feature.notifications.NotificationSettingsViewModel
import com.airbnb.epoxy.EpoxyController

class TimeFrameController(
    private val callback: TimeFrameRowModel.TimeFrameClickListener,
    private val viewModel: NotificationSettingsViewModel
) : EpoxyController() {

    private lateinit var items: List<TimeFrame>

    override fun buildModels() {
        items.forEachIndexed { idx, timeFrame ->
            TimeFrameModel()
                .id("TimeFrameModel_$idx")
                .position(idx + 1)
                .timeFrame(timeFrame)
                .showDivider(idx != items.lastIndex)
                .callback(callback)
                .viewModel(viewModel)
                .addTo(this)
        }
    }

    fun setItems(items: List<TimeFrame>) {
        this.items = items
        requestModelBuild()
    }
}
