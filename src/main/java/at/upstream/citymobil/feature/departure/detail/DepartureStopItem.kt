/*
 * An immutable pairing of a location feature with a line, compared by value.
 */
package at.upstream.citymobil.feature.departure.detail

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature

data class DepartureStopItem(
    val feature: Feature,
    val line: Line
) {}
