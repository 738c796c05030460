/*
 * Stand-in for Google Play services' map (play-services-maps): a pattern element: a gap of the given length in pixels.
 */
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public final float length;

    public Gap(float length) {
        this.length = length;
    }
}
