/*
 * Stand-in for Google Play services' map (play-services-maps): how to make a marker.
 */
package com.google.android.gms.maps.model;

/**
 * Keeps position, title and z-index; icon, anchor and flat are ignored, unlike the real class.
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private float zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }
}
