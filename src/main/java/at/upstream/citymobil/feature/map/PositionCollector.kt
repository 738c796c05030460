/*
 * Sets the map padding from the bottom sheet peek height and the search bar height first. It then
 * moves the camera to the POI at zoom 16. When that move finishes, PositionSelectionAction selects
 * the POI.
 */
package at.upstream.citymobil.feature.map

import com.google.android.gms.maps.model.LatLng
import app.poi.MapPoi

internal class PositionCollector(private val fragment: UpstreamMapFragment) :
    suspend (MapPoi) -> Unit {

    override suspend fun invoke(placeOfInterest: MapPoi) {
        fragment.updateMapPadding(
            fragment.getBottomSheetPeekHeight(),
            fragment.getSearchBarHeight()
        )

        fragment.updateCameraPositionDefaults(
            LatLng(placeOfInterest.position.latitude, placeOfInterest.position.longitude),
            onFinish = PositionSelectionAction(fragment, placeOfInterest),
            zoom = 16f
        )
    }
}
