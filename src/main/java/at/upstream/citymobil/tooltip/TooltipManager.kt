/*
 * Owns the tooltip flows, keyed by flow key, and registers itself as each flow's manager so flows
 * can ask canShowNextTooltip before starting. That check fails while accessibility is enabled or
 * while any flow's current tooltip is showing. attachTooltip wraps an anchor view in a ViewTooltip
 * for a known flow and reports its present state at once.
 */
package at.upstream.citymobil.tooltip

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager

class TooltipManager internal constructor(
    context: Context,
    tooltips: List<TooltipFlow>,
    private val storage: TooltipStorage
)
{
    private val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    private val flowsByKey = tooltips.associateBy { it.key }.also { tooltips.forEach { it.setManager(this) } }

    fun isAccessibilityEnabled() = accessibilityManager.isEnabled

    fun areTooltipsEnabled(): Boolean = !storage.hideAllTooltips

    fun canShowNextTooltip(): Boolean = !isAccessibilityEnabled() && flowsByKey.values.none { it.isCurrentShowing() }

    fun attachTooltip(flowId: String, tooltip: TooltipData, view: View)
    {
        (flowsByKey[flowId] ?: error("$flowId unknown"))
            .let { flow -> ViewTooltip(view, tooltip, flow, storage) }
            .also { tipWindow ->
                view.addOnAttachStateChangeListener(tipWindow)
                tipWindow.attach()
            }
    }

    fun setTooltipsActive(isActive: Boolean)
    {
        // Turning tooltips back on clears each flow's started flag so the flows can run again.
        storage.hideAllTooltips = !isActive
        if (isActive)
        {
            resetFlows()
        }
    }

    fun reset()
    {
        storage.clearTooltipStates()
        resetFlows()
    }

    private fun resetFlows()
    {
        flowsByKey.values.forEach { it.setStarted(false) }
    }
}
