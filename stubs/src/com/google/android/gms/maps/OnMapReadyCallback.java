/*
 * Stand-in for Google Play services' map (play-services-maps): called back with the map once SupportMapFragment has laid it out.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
