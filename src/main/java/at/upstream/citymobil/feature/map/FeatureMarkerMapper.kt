package at.upstream.citymobil.feature.map

import app.poi.MapPoi
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.home.monitor.MonitorFeatureDetailItem
import com.google.android.gms.maps.model.LatLng

fun MapPoi.toFeatureMarkerData() : MapMarkerManager.FeatureMarkerData{
    // Only stop POIs get a type id; all other POIs leave it null.
    val typeId = if (this is MapPoi.PtStopPoi) 9L else null
    val geom = Geometry(
        null,
        listOf(position.longitude, position.latitude)
    )
    val props = Properties(
        id = this.id,
        name = this.name,
        typeId = typeId
    )
    val feature = MonitorFeatureDetailItem(Feature(geometry = geom, properties = props), selectedLines = emptySet())
    val pos = LatLng(position.latitude, position.longitude)
    // The feature is non-null here, so the constructor ignores pos.
    return MapMarkerManager.FeatureMarkerData(
        feature,
        pos
    )
}
