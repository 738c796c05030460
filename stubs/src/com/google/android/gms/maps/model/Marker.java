/*
 * Stand-in for Google Play services' map (play-services-maps): a marker on the map. Changes redraw the map; remove() takes it off.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<? super Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private final String title;
    private final float zIndex;
    private boolean visible = true;
    private Object tag;

    /** Made by the map, which keeps its markers in owner and redraws through onChange. */
    public Marker(MarkerOptions options, Collection<? super Marker> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.zIndex = options.getZIndex();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
