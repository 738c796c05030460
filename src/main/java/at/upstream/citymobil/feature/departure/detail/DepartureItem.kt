/*
 * Groups departure UI models, keyed by string, under one line, with a title kept private.
 */
package at.upstream.citymobil.feature.departure.detail

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.model.ui.departure.DepartureUiModel

data class DepartureItem(
    private val title: String,
    val line: Line,
    val departureUiModels: Map<String, DepartureUiModel>
) {}
