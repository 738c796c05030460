/*
 * Reuses the basemap tile URL and appends a high-density source query.
 */
package at.upstream.citymobil.feature.map;

public class HiDpiBasemapSource extends BasemapSource {
    @Override
    public String getTileUrl(int x, int y, int z) {
        return super.getTileUrl(x, y, z) + "?source=basemap_hidpi";
    }
}
