/*
 * A FrameLayout that inflates the direction-line layout into itself and leaves all data binding to
 * MonitorUtil.bindDirection, passing itself as the target view.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.wienerlinien.wienmobillab.R
import lib.core.app.ui.direction.DirectionListener
import base.shared.app.feature.monitor.model.MonitorItem

class DirectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_direction_line, this)
    }

    /**
     * Traffic infos that are null become an empty list before delegating; the other null arguments
     * are passed to MonitorUtil unchanged.
     */
    fun bind(
        realtimeDetail: RealtimeDetail?,
        trafficInfos: List<TrafficInfoUiModel>?,
        listener: DirectionListener?,
        item: MonitorItem?,
        line: Line?
    ) = MonitorUtil.bindDirection(this, realtimeDetail, trafficInfos
        ?: emptyList(), listener, item, line)
}
