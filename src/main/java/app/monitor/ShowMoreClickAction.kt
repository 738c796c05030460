package app.monitor

/**
 * Click handler for the list's trailing "show more / show less" button.
 *
 * Calls [onShowLess] when [count] has reached [limit], otherwise [onShowMore].
 */
internal class ShowMoreClickAction(
    private val count: Int,
    private val limit: Int,
    private val onShowLess: () -> Unit,
    private val onShowMore: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Reaching the limit counts: count 10 with limit 10 calls onShowLess.
        if (count >= limit) onShowLess() else onShowMore()
    }
}
