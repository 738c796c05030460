/*
 * Stand-in for Google Play services' map (play-services-maps): a pattern element: a drawn stretch of the given length in pixels.
 */
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    public final float length;

    public Dash(float length) {
        this.length = length;
    }
}
