package app.monitor

import androidx.compose.runtime.Composable

import app.ui.components.TextViewUtils
import app.ui.components.TransportLineTile

import at.upstream.citymobil.feature.sellatro.PoiAsset
import at.upstream.route.api.model.PublicTransportLine

/**
 * Draws one transport line as a big tile in the colours of the given POI asset.
 */
class LineIconContent(
    private val line: PublicTransportLine,
    private val poiAsset: PoiAsset,
    private val isHighlighted: Boolean
) {
    @Composable
    operator fun invoke() {
        // Highlighting draws the tile in the asset's colours instead of the theme's.
        TransportLineTile(
            name = line.name.orEmpty(),
            backgroundColorRes = poiAsset.assetColor.primary,
            textColorRes = poiAsset.assetColor.secondary,
            useCustomColors = isHighlighted,
            tileSize = TextViewUtils.BIG
        )
    }
}
