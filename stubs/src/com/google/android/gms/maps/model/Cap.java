/*
 * Stand-in for Google Play services' map (play-services-maps): how a polyline ends.
 */
package com.google.android.gms.maps.model;

public class Cap {

    Cap() {
    }
}
