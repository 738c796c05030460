/*
 * Supplies city-specific line icons, returning null for every line.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line

object IconUtilCity {
    fun findCityLineIcon(line: Line?, active: Boolean = true): IconDescriptor? = null
}
