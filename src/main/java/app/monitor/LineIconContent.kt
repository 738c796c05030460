package app.monitor

import androidx.compose.runtime.Composable

import components.TileSize
import components.transportLineTile

import at.upstream.citymobil.feature.sellatro.PoiAsset
import at.upstream.route.api.model.PublicTransportLine

/**
 * Draws one transport line as a big tile, using the icon URLs of the given POI asset.
 */
class LineIconContent(
    private val line: PublicTransportLine,
    private val poiAsset: PoiAsset,
    private val isHighlighted: Boolean
) {
    @Composable
    operator fun invoke() {
        // Highlighting selects the dark-mode icon. The device theme is not consulted here.
        transportLineTile(
            baseUrl = poiAsset.iconUrls.baseUrl,
            mobileUrlSuffix = poiAsset.iconUrls.mobileUrlSuffix,
            mobileDarkUrlSuffix = poiAsset.mobileDarkUrlSuffix,
            isDarkMode = isHighlighted,
            transportLine = line.label,
            size = TileSize.BIG
        )
    }
}
