/*
 * Casts any object to Geocoder.GeocodeListener; an incompatible object throws ClassCastException.
 */
package app.location;

import android.location.Geocoder;

public final class GeocodeListenerCast {
    public static Geocoder.GeocodeListener asGeocodeListener(Object obj) {
        return ((Geocoder.GeocodeListener) obj);
    }
}
