package at.upstream.citymobil.tooltip

import android.view.View

/**
 * A pending layout anywhere up the chain counts as not visible.
 */
fun isVisible(view: View): Boolean = view.isVisibleInHierarchy()

// Visible only if the view and all of its parents are visible and laid out
fun View.isVisibleInHierarchy(): Boolean = generateSequence(seed = this) { it.parent as? View }
    .all { it.visibility == View.VISIBLE && !it.isLayoutRequested }
