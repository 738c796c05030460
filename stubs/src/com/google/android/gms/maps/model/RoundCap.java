/*
 * Stand-in for Google Play services' map (play-services-maps): a round polyline end.
 */
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
