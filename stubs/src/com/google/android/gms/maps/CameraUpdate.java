/*
 * Stand-in for Google Play services' map (play-services-maps): a camera change, worked out against the map it is applied to (CameraUpdateFactory makes them).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Target {
        CameraPosition of(GoogleMap map);
    }

    final Target target;

    CameraUpdate(Target target) {
        this.target = target;
    }
}
