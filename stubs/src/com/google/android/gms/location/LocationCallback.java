/*
 * Stand-in for Google Play services' location (play-services-location), whose fused provider needs the Play services
 * app that Robolectric lacks: receives location updates.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
