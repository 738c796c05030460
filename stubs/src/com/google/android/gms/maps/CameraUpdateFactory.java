/*
 * Stand-in for Google Play services' map (play-services-maps): the camera changes the app asks for.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Keeps the camera's tilt and bearing. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom, map.getCameraPosition().tilt, map.getCameraPosition().bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(map -> cameraPosition);
    }

    /**
     * North up, no tilt, the largest zoom at which the bounds fit into the map's padded area less padding pixels on
     * each side. Throws IllegalStateException while the map has no size yet.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            Projection p = map.getProjection();
            if (p.width == 0 || p.height == 0) throw new IllegalStateException("Map size can't be 0");
            double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
            double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
            double width = Math.max(1, p.right - p.left - 2.0 * padding), height = Math.max(1, p.bottom - p.top - 2.0 * padding);
            double tile = Projection.TILE_DP * p.density;
            double zoom = Math.log(Math.min(width / Math.max((east - west) * tile, 1e-9), height / Math.max((south - north) * tile, 1e-9))) / Math.log(2);
            return new CameraPosition(Projection.latLng((west + east) / 2, (north + south) / 2), (float) zoom, 0f, 0f);
        });
    }
}
