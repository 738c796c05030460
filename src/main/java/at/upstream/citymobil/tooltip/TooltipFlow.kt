/*
 * Runs a sequence of tooltips, one per view id given to the constructor. ViewTooltips report
 * readiness changes, and a list of ready tooltips is kept per id. Once every id has at least one
 * ready tooltip and the manager allows it, the flow starts. It walks the ids that have showable
 * tooltips, and each tooltip's next button calls back into showNext. started stays true until the
 * manager resets it through setStarted.
 */
package at.upstream.citymobil.tooltip

class TooltipFlow(
    val key: String,
    vararg ids: String
)
{
    //region Fields

    private val viewIdToTooltips = ids.associateWithTo(mutableMapOf<String, MutableList<ViewTooltip>>()) { mutableListOf<ViewTooltip>() }
    private var manager: TooltipManager? = null
    private var started = false
    private var currentTooltip: ViewTooltip? = null

    //endregion

    //region Tooltips

    private fun hasEmptyTooltipList(): Boolean = viewIdToTooltips.values.any { it.isEmpty() }

    /**
     * Picks the highest anchor on screen by y. With y values 300, -20 and 120, the tooltip at 120
     * wins, because y of zero or less is skipped.
     */
    private fun pickNextTooltip(tooltips: List<ViewTooltip>): ViewTooltip?
    {
        val offsets = IntArray(2)
        return tooltips
            .filter { it.shouldShow() }
            .map { tooltip ->
                tooltip.getAnchorView().getLocationOnScreen(offsets)
                // offsets is reused for each anchor, so the y value is copied into the pair before
                // the next call overwrites it.
                tooltip to offsets[1]
            }
            .sortedBy { (_, offset) -> offset }
            .firstOrNull { (_, offset) -> offset > 0 }
            ?.first
    }

    //endregion

    //region Callbacks

    internal fun onTooltipReadyChanged(viewId: String?, isReady: Boolean, viewTooltip: ViewTooltip)
    {
        checkNotNull(viewId) { "`viewId` not set" }

        if (viewTooltip == currentTooltip && !isReady) currentTooltip = null

        // Update tooltip list
        val viewTooltips = viewIdToTooltips[viewId] ?: return
        when
        {
            // A tooltip that becomes unready is removed from its list. Readiness for an id not
            // given to the constructor is ignored.
            !isReady && viewTooltip in viewTooltips ->
            {
                require(viewTooltips.remove(viewTooltip))
                return
            }
            !isReady                                -> return
            else                                    -> viewTooltips += viewTooltip
        }

        if (!started && !hasEmptyTooltipList() && isManagerActive())
        {
            started = true
            showNext(
                viewIdToTooltips
                    .filter { (_, tooltips) -> tooltips.any { tooltip -> tooltip.shouldShow() } }
                    .keys
                    .iterator()
            )
        }
    }

    //endregion

    //region Tooltips

    internal fun setManager(manager: TooltipManager)
    {
        this.manager = manager
    }

    private fun isManagerActive(): Boolean = manager?.canShowNextTooltip() ?: false

    private fun showNext(viewIds: Iterator<String>)
    {
        if (!viewIds.hasNext())
        {
            currentTooltip = null
            return
        }

        val tooltips = viewIdToTooltips[viewIds.next()]!!
        val tooltip = pickNextTooltip(tooltips)
        if (tooltip?.shouldShow() == true)
        {
            // hasNext decides whether the tooltip labels its button as next or previous.
            val hasNext = viewIds.hasNext()
            currentTooltip = tooltip
            tooltip.show(hasNext) { showNext(viewIds) }
        }
        else showNext(viewIds)
    }

    fun isCurrentShowing(): Boolean = currentTooltip?.isShowing() ?: false

    internal fun setStarted(started: Boolean)
    {
        this.started = started
    }

    //endregion
}
