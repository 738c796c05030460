/*
 * Declares tooltip texts as TooltipData entries, each pairing a string key with a string resource,
 * and groups those keys into named TooltipFlows. Flows refer to tooltips only by their key
 * strings, not by the TooltipData objects themselves.
 */
package at.upstream.citymobil.feature.tooltips

import at.upstream.citymobil.tooltip.TooltipData
import at.upstream.citymobil.tooltip.TooltipFlow
import at.wienerlinien.wienmobillab.R

object Tooltips {

    val tabBarTooltip = TooltipData(
        key = "tabBar",
        textResId = R.string.toolTips_tabBar
    )

    val favoritesTooltip = TooltipData(
        key = "favorites",
        textResId = R.string.toolTips_favourites
    )

    val linesTooltip = TooltipData(
        key = "lines",
        textResId = R.string.toolTips_linesIcon
    )

    val routeButtonTooltip = TooltipData(
        key = "routeButton",
        textResId = R.string.toolTips_routeButton
    )

    val routeSettingsTooltip = TooltipData(
        key = "routeSettings",
        textResId = R.string.toolTips_routeSettings
    )

    object Flow {
        // Keys are spread into TooltipFlow's vararg in the order tab bar, lines, favorites, which
        // differs from their declaration order above.
        val monitorGroup =
            TooltipFlow("monitor", *arrayOf(tabBarTooltip.key, linesTooltip.key, favoritesTooltip.key))
        private val monitorFavoritesGroup = TooltipFlow("monitor", *arrayOf(tabBarTooltip.key))
        val routeGroup = TooltipFlow("route", *arrayOf(routeButtonTooltip.key))
        val routeSettingsGroup = TooltipFlow("routeSettings", *arrayOf(routeSettingsTooltip.key))
    }
}
