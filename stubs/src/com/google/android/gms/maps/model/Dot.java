/*
 * Stand-in for Google Play services' map (play-services-maps): a pattern element: a dot.
 */
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
}
