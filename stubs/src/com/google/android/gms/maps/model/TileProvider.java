/*
 * Stand-in for Google Play services' map (play-services-maps): hands the map the tile images of a tile overlay.
 */
package com.google.android.gms.maps.model;

public interface TileProvider {

    Tile getTile(int x, int y, int zoom);
}
