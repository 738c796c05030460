package at.upstream.citymobil.feature.map;

import android.content.Context;

import com.google.android.gms.maps.model.TileOverlayOptions;

public class BasemapSource {

    /** Creates a tile overlay options option for the bitmap source. TileProviders provide overlay options that can be given to
     * the method GoogleMap.addTileOverlay(TileOverlayOptions) to enable the tiles to be
     * included on the map surface.
     *
     * @return a tile overlay option object.
     */
    public TileOverlayOptions createBasemapOverlay(Context context) {
        // Create the tile overlay for the basemap source
        return new BitmapTileProvider(256, 256, ImageProvider.getInstance()) {
            @Override
            public final String getTileUrl(int x, int y, int z) {
                // Delegates to the enclosing source so subclass overrides such as
                // HiDpiBasemapSource shape the tile URLs.
                return BasemapSource.this.getTileUrl(x, y, z);
            }
        }.createOverlayOptions();
    }

    public String getTileUrl(int x, int y, int z) {
        String style = "normal";
        String projection = "google3857";
        String url = "https://maps.wien.gv.at/basemap/geolandbasemap/" + style + "/" + projection + "/%d/%d/%d.png";
        // Arguments go in z, x, y order: z=12, x=2234, y=1420 gives
        // .../google3857/12/2234/1420.png.
        return String.format(url, z, x, y);
    }

}
