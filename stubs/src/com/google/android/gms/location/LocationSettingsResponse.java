/*
 * Stand-in for Google Play services' location (play-services-location), whose fused provider needs the Play services
 * app that Robolectric lacks: the answer of a settings check that passed.
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
