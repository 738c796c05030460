/*
 * Moves the fragment's map camera to each emitted POI's position. A null POI, or a POI without a
 * position, leaves the camera as it is.
 */
package at.upstream.citymobil.feature.map

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector
import app.poi.MapPoi

internal class CameraFollowCollector(
    private val fragment: UpstreamMapFragment,
) : FlowCollector<MapPoi?> {

    override suspend fun emit(value: MapPoi?) {
        value?.let {
            it.position?.let {
                // The current zoom is kept, or 16 is used when googleMap or its camera position is
                // null.
                fragment.updateCameraPosition(
                    LatLng(it.latitude, it.longitude),
                    zoomLevel = fragment.googleMap?.cameraPosition?.zoom ?: 16f
                )
            }
        }
    }
}
