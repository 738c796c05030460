/*
 * Converts a map POI into marker data by wrapping its id, name and position in a feature detail
 * item.
 */
package at.upstream.citymobil.feature.map

import app.poi.MapPoi
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.home.monitor.MonitorFeatureDetailItem
import com.google.android.gms.maps.model.LatLng

fun MapPoi.toFeatureMarkerData() : MapMarkerManager.FeatureMarkerData{
    // Coordinates are listed longitude first, whereas the LatLng built below takes latitude first.
    val geom = Geometry(
        null,
        listOf(position.longitude, position.latitude)
    )
    val props = Properties(
        externalId = this.id,
        title = this.name
    )
    val feature = MonitorFeatureDetailItem(Feature(geometry = geom, properties = props))
    val pos = LatLng(position.latitude, position.longitude)
    // Since a feature is given, the position is only used by FeatureMarkerData when the feature is
    // null.
    return MapMarkerManager.FeatureMarkerData(
        feature,
        pos
    )
}
