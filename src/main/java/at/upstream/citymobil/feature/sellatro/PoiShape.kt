package at.upstream.citymobil.feature.sellatro

/**
 * The outline a POI dot is drawn with (see drawShape in PoiIconsKt).
 */
enum class PoiShape {
    square,
    roundedSquare,
    diamond,
    dot,
}
