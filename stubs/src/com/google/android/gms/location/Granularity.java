/*
 * Stand-in for Google Play services' location (play-services-location), whose fused provider needs the Play services
 * app that Robolectric lacks: how fine the fixes may be (as the granted permission allows).
 */
package com.google.android.gms.location;

public final class Granularity {

    public static final int GRANULARITY_PERMISSION_LEVEL = 0;

    private Granularity() {
    }
}
