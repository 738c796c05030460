package at.upstream.citymobil.feature.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

/**
 * Fetches one bitmap per tile through the loader, PNG-encodes it and hands the bytes to the map.
 */
public abstract class BitmapTileProvider implements TileProvider {

    public final int mTileWidth;
    public final int mTileHeight;

    public ImageLoader loader;

    public BitmapTileProvider(int tileWidth, int tileHeight, ImageLoader loader) {
        this.mTileWidth = tileWidth;
        this.mTileHeight = tileHeight;
        this.loader=loader;
    }

    /** Implementable tile url generator
     *
     */
    public abstract String getTileUrl(int x, int y, int zoom);

    /** Creates a tile overlay options option for the bitmap source. TileProviders provide overlay options that can be given to
     * the method GoogleMap.addTileOverlay(TileOverlayOptions) to enable the tiles to be
     * included on the map surface.
     *
     * @return a tile overlay option object.
     */
    public TileOverlayOptions createOverlayOptions() {
        // Create the tile overlay for the bitmap source
        return new TileOverlayOptions()
                .tileProvider(this)
                .fadeIn(false);
    }

    /** Provides the tiles to the Google Maps renderer.
     */
    @Override
    public Tile getTile(int x, int y, int z) {
        Bitmap image = loader.load(this.getTileUrl(x, y, z));

        byte[] bytes = null;

        // Convert the bitmap tile into a raw byte array for Google Maps to render it.
        if (image != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The quality argument is ignored for lossless PNG, and every call re-encodes the
            // bitmap.
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);

            bytes = stream.toByteArray();
        }

        Tile tile = null;
        // The declared size matches the source: 256x256 tiles become Tile(256, 256, bytes). A null
        // bitmap gives a null tile.
        if (bytes != null) tile = new Tile(mTileWidth, mTileHeight, bytes);

        return tile;
    }
}
