/*
 * Stand-in for Google Play services' map (play-services-maps): a polyline on the map; remove() takes it off.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<? super Polyline> owner;
    private final Runnable onChange;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;
    private final boolean clickable;
    private Object tag;

    /** Made by the map, which keeps its polylines in owner and redraws through onChange. */
    public Polyline(PolylineOptions options, Collection<? super Polyline> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.zIndex = options.getZIndex();
        this.clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isClickable() {
        return clickable;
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
