/*
 * Keeps two radius circles and their matching markers at a given location on a GoogleMap, showing
 * them only inside a zoom band while enabled. Location updates pass the existing overlays to
 * MapUtil's upsert helpers and keep what they return, while camera moves only recompute the zoom
 * flag; both paths end in updateVisibility. The nested marker-data class wraps a feature for a map
 * marker and compares by all its fields.
 */
package at.upstream.citymobil.feature.map

import android.content.Context
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.common.MapUtil
import at.upstream.citymobil.common.MarkerResource
import at.upstream.citymobil.feature.home.monitor.MonitorFeatureDetailItem
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Objects

class MapMarkerManager(val context: Context, var map: GoogleMap) {
    var location: LatLng? = null
    var circle250: Circle? = null
    var circle500: Circle? = null
    var marker5min: Marker? = null
    var marker10min: Marker? = null
    var inZoomRange = true
    /**
     * Changing this alone does nothing on the map until updateVisibility runs.
     */
    var enabled: Boolean = true

    fun onCameraMoved(cameraPosition: CameraPosition) {
        val zoom = cameraPosition.zoom
        // Strict bounds: zoom exactly 14 or 17 hides the overlays, while 15.5 shows them.
        inZoomRange = zoom > 14 && zoom < 17
        updateVisibility()
    }

    fun onLocationChanged(location: LatLng) {
        this.location = location
        updateMarkers(location)
    }

    fun updateMarkers(location: LatLng?) {
        // A null location leaves any existing overlays as they are.
        if (location != null) {
            MapUtil.let {
                // Each upsert gets the current overlay and its result replaces the field; 250.0 is
                // passed for the inner circle and 5-minute marker, 500.0 for the outer pair.
                circle250 = it.upsertCircle(map, context, 250.0, location, circle250)
                circle500 = it.upsertCircle(map, context, 500.0, location, circle500)

                marker5min = it.upsertMarker(map, context, 250.0, R.drawable.ic_map_5min, location, marker5min)
                marker10min = it.upsertMarker(map, context, 500.0, R.drawable.ic_map_10min, location, marker10min)
            }
            // Applies the current zoom and enabled flags to overlays that may have just been
            // created.
            updateVisibility()
        }
    }

    fun updateVisibility() {
        circle250?.isVisible = inZoomRange && enabled
        circle500?.isVisible = inZoomRange && enabled

        marker5min?.isVisible = inZoomRange && enabled
        marker10min?.isVisible = inZoomRange && enabled
    }

    class FeatureMarkerData(feature: MonitorFeatureDetailItem?, position: LatLng?) {
        lateinit var feature: MonitorFeatureDetailItem
        var markerType: MarkerResource.MarkerState? = null
        var markerOptions: MarkerOptions? = null
        var visible: Boolean = true
        var updatedAt: Long = 0

        /**
         * With both arguments null, feature stays uninitialized, so reading it, equals or hashCode
         * throws UninitializedPropertyAccessException.
         */
        init {
            if (feature != null) {
                this.feature = feature
            } else if (position != null) {
                this.feature = MonitorFeatureDetailItem(LocationFactory.createFeature(position.latitude, position.longitude))
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as FeatureMarkerData
            // Uses the same five fields as hashCode, so two instances are equal only when all of
            // them match.
            return (markerOptions == other.markerOptions && markerType == other.markerType &&
                    visible == other.visible && updatedAt == other.updatedAt && feature == other.feature)
        }

        override fun hashCode(): Int {
            return Objects.hash(markerOptions, markerType, visible, updatedAt, feature)
        }
    }

}
