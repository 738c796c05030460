/*
 * Returns the three public tooltip flows in order: monitor, route, route settings.
 */
package at.upstream.citymobil.feature.tooltips

import at.upstream.citymobil.tooltip.TooltipFlow

object TooltipModule {

    fun getTooltips(): List<TooltipFlow> {
        return listOf(Tooltips.Flow.monitorGroup,
                Tooltips.Flow.routeGroup,
                Tooltips.Flow.routeSettingsGroup)
    }
}
