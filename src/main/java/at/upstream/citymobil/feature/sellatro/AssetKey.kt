/*
 * Equality key for cached marker bitmaps: id, color and selection state.
 */
package at.upstream.citymobil.feature.sellatro

data class AssetKey(
    private val key: Int,
    private val assetColor: AssetColors.AssetColor,
    private val selected: Boolean
)
