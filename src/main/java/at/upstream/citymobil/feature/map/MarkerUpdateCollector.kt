/*
 * Forwards the current POI set to the marker manager. When a POI is selected, that POI goes with
 * the set, and otherwise the set goes alone.
 */
package at.upstream.citymobil.feature.map

import app.poi.MapPoi

internal class MarkerUpdateCollector(private val fragment: UpstreamMapFragment) :
    suspend (Set<MapPoi>, MapPoi?) -> Unit {

    override suspend fun invoke(pois: Set<MapPoi>, selectedPoi: MapPoi?) {
        if (selectedPoi != null) {
            fragment.sellatroMarkerManager.updatePois(pois, selectedPoi)
        } else {
            fragment.sellatroMarkerManager.updatePois(pois)
        }
    }
}
