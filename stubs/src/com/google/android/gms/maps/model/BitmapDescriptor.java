/*
 * Stand-in for Google Play services' map (play-services-maps): an image for a marker (the stand-in map draws every marker as a plain dot).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
