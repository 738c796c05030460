package at.upstream.citymobil.feature.map;

import android.graphics.Bitmap;

/**
 * Fetches a bitmap for a URL. Tile code turns null into no tile.
 */
public interface ImageLoader {
    Bitmap load (String URL);
}
