/*
 * Keeps the map's markers in step with a set of POIs and one selected POI. updatePois compares the
 * new set with the last one and replaces only the changed markers, building their options through
 * the icon cache. setMarkersVisible toggles existing markers, and while they are hidden,
 * updatePois calls are ignored. Markers are removed by POI id, and each marker's tag holds its
 * POI.
 */
package at.upstream.citymobil.feature.sellatro

import app.poi.MapPoi
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class PoiMarkerManager(
    private val googleMap: GoogleMap,
    private val sellatroAssetManager: MarkerIconCache,
) {

    class PoiMarker(
        val poi: MapPoi,
        val marker: Marker
    ) {
        /**
         * Equality uses both the POI and the marker, so the set can hold several entries for the
         * same POI.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PoiMarker) return false

            if (poi != other.poi) return false
            if (marker != other.marker) return false

            return true
        }

        override fun hashCode(): Int {
            var result = poi.hashCode()
            result = 31 * result + marker.hashCode()
            return result
        }

        override fun toString(): String {
            return "POIMarker(poi=$poi, marker=$marker)"
        }
    }

    private val markers = HashSet<PoiMarker>()

    private var pois: Set<MapPoi> = emptySet()
    private var selectedPoi: MapPoi? = null

    private var visible = true

    private fun addMarker(poi: MapPoi, selected: Boolean) {
        val markerOptions = sellatroAssetManager.getMarkerOptions(poi, selected)
        // addMarker may return null; the !! below then throws, and the marker is not recorded.
        val marker = googleMap.addMarker(markerOptions)
        marker?.tag = poi
        markers.add(PoiMarker(poi, marker!!))
    }

    /**
     * Matches by id rather than equality, so every marker for that id is removed, even if the POI
     * object has changed.
     */
    private fun removeMarkers(poi: MapPoi) {
        val remove = HashSet<PoiMarker>()
        markers.forEach { marker ->
            if (poi.id == marker.poi.id) {
                remove.add(marker)
            }
        }

        remove.forEach {
            it.marker.remove()
            markers.remove(it)
        }
    }

    fun setMarkersVisible(
        visible: Boolean,
        selectedMarkerShouldStayVisible: Boolean = false,
    ) {
        markers.forEach { marker ->
            if (marker.poi == selectedPoi && !visible) {
                marker.marker.isVisible = selectedMarkerShouldStayVisible
            } else {
                marker.marker.isVisible = visible
            }
        }

        this.visible = visible
    }

    fun updatePois(newPois: Set<MapPoi>, selectedPOI: MapPoi? = null) {
        // While hidden, pois and selectedPoi are left unchanged, so later updates are compared
        // against the last set seen while visible.
        if (!visible) return

        synchronized(this) {
            // The previously and the newly selected POIs are removed and added again so their icons match the selection
            val poisToAdd = (newPois - (pois - setOfNotNull(selectedPoi))) + setOfNotNull(selectedPOI)
            val poisToRemove =
                ((pois - newPois) + setOfNotNull(selectedPOI, selectedPoi))

            selectedPoi = selectedPOI
            pois = newPois

            // Removal runs before adding, so a re-added selected POI does not keep its old marker
            // alongside the new one.
            poisToRemove.forEach {
                removeMarkers(it)
            }

            poisToAdd.forEach { poi ->
                addMarker(poi, selectedPOI == poi)
            }
        }
    }
}
