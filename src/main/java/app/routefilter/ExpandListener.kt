/*
 * Callback for a header asking to expand or collapse its group.
 */
package app.routefilter

interface ExpandListener {
    fun onExpandClicked(headerId: String, expanded: Boolean)
}
