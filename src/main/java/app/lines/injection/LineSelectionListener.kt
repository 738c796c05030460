/*
 * Callback that receives the line a user taps in the grid.
 */
package app.lines.injection

import at.upstream.citymobil.api.model.lines.Line

interface LineSelectionListener {
    fun onLineSelected(line: Line)
}
