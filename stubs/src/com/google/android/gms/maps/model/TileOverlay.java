/*
 * Stand-in for Google Play services' map (play-services-maps): a tile overlay kept by the map (the stand-in draws no tiles); remove() takes it off.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {

    private final Collection<? super TileOverlay> owner;
    private boolean visible = true;

    /** Made by the map, which keeps its tile overlays in owner. */
    public TileOverlay(TileOverlayOptions options, Collection<? super TileOverlay> owner) {
        this.owner = owner;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
