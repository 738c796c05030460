package app.shared.core.data.location.model

import at.upstream.citymobil.model.ui.departure.DepartureUiModel

/**
 * The departures of one stop: its title and, per direction, the departures towards it.
 */
data class StopDepartures(
    val title: String,
    val departures: Map<String, DepartureUiModel>
)
