package at.upstream.citymobil.feature.map;

/**
 * Marker type for the {@link ImageProvider.Myloader} constructor.
 */

public final class MapPlaceholder {
}
