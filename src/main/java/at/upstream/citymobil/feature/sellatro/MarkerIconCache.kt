/*
 * Builds Google Maps MarkerOptions for map POIs and memoizes their bitmap icons so each distinct
 * look is rendered once per cache instance. getMarkerOptions picks an icon by the POI's display
 * style: pins and multi-pins go through the pin map keyed by asset key, color and selection, while
 * dots go through a separate dot map keyed by shape and color. Both maps are unsynchronized
 * HashMaps that are never cleared.
 */
package at.upstream.citymobil.feature.sellatro

import android.content.Context
import app.poi.MapPoi
import at.upstream.route.api.model.MapMarkerStyle
import at.upstream.citymobil.feature.route.toLatLng
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

class MarkerIconCache(private val context: Context) {
    private val pinIcons = hashMapOf<AssetKey, BitmapDescriptor>()
    private val dotIcons = hashMapOf<AssetKey, BitmapDescriptor>()

    private fun getIcon(mapPoi: MapPoi, selected: Boolean): BitmapDescriptor {
        return when (mapPoi.displayType) {
            MapMarkerStyle.Pin, MapMarkerStyle.Multi_Pin -> getPinIcon(mapPoi, selected)
            // Dots ignore the selected flag entirely.
            MapMarkerStyle.Dot -> getDotIcon(mapPoi)
        }
    }

    fun getMarkerOptions(mapPoi: MapPoi, selected: Boolean): MarkerOptions {
        val icon = getIcon(mapPoi, selected)
        return MarkerOptions()
            .icon(icon)
            .zIndex(mapPoi.displayType.ordinal.toFloat())
            .position(mapPoi.position.toLatLng())
            .title(mapPoi.name)
    }

    private fun getPinIcon(mapPoi: MapPoi, selected: Boolean): BitmapDescriptor {
        val poiAsset = mapPoi.resolveAssetFromPoi()
        val assetKey = AssetKey(poiAsset.key, poiAsset.assetColor, selected)
        // On a hit the stored descriptor is returned; on a miss the bitmap is drawn once, stored,
        // then read back.
        if (pinIcons[assetKey] != null) {
            return pinIcons.getValue(assetKey)
        }
        val pinBitMap = createPoiDrawableBitmap(context, poiAsset, selected)
        pinIcons[assetKey] = BitmapDescriptorFactory.fromBitmap(pinBitMap)
        return pinIcons.getValue(assetKey)
    }

    private fun getDotIcon(mapPoi: MapPoi): BitmapDescriptor {
        val poiAsset = mapPoi.resolveAssetFromPoi()
        // Dots are cached per shape rather than per key and never drawn as selected
        val assetKey = AssetKey(poiAsset.shape.ordinal, poiAsset.assetColor, false)
        if (dotIcons[assetKey] != null) {
            return dotIcons.getValue(assetKey)
        }
        val dotBitMap = createPoiShapeBitmap(context, poiAsset)
        dotIcons[assetKey] = BitmapDescriptorFactory.fromBitmap(dotBitMap)
        return dotIcons.getValue(assetKey)
    }
}
