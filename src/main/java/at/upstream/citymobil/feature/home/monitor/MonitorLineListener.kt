/*
 * Callback that receives a monitor item, an index and the line picked for it.
 */
package at.upstream.citymobil.feature.home.monitor

import at.upstream.citymobil.api.model.lines.Line

interface MonitorLineListener {

    fun onLineSelected(item: MonitorFeatureDetailItem, index: Int, line: Line)
}
