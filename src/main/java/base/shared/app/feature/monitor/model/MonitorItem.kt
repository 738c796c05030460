package base.shared.app.feature.monitor.model

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel

/**
 * One entry of the stop monitor: a location feature, whether it is a favourite, the favourite's
 * chosen directions and, once loaded, the location response with its departures.
 */
class MonitorItem(
    val feature: Feature,
    val isFavorite: Boolean = false,
    var response: LocationResponse? = null
) {

    /** Directions a favourite monitors; empty means all. */
    var directions: List<FavoriteDirectionModel> = emptyList()

    /** The feature under the name the monitor detail header reads it by. */
    val location: Feature
        get() = feature
}
