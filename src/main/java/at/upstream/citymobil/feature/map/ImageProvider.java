/*
 * Process-wide holder for the ImageLoader used by basemap tiles. Unless setInstance installed
 * another loader first, getInstance lazily falls back to Myloader, which returns null for every
 * URL.
 */
package at.upstream.citymobil.feature.map;

import android.graphics.Bitmap;

public class ImageProvider {
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) instance = new Myloader(null);
        return instance;
    }

    public static void setInstance(ImageLoader instanceLoader) {
        instance = instanceLoader;
    }

    public static class Myloader implements ImageLoader {
        public Myloader(MapPlaceholder placeholder) {
            this();
        }

        private Myloader() {
        }

        @Override
        public final Bitmap load(final String url) {
            return null;
        }
    }
}
