/*
 * Stand-in for Google Play services' map (play-services-maps): one element of a stroke pattern (Dash, Gap, Dot).
 */
package com.google.android.gms.maps.model;

public class PatternItem {

    PatternItem() {
    }
}
