/*
 * Stand-in for Google Play services' map (play-services-maps): screen pixels to and from positions, for the camera
 * and the map view's size and padding. Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom
 * level; the camera target sits in the middle of the padded area, turned by the bearing. Tilt is not shown.
 */
package com.google.android.gms.maps;

import android.graphics.PointF;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final double TILE_DP = 256;

    final int width, height;
    final float density;
    /** The padded area. */
    final int left, top, right, bottom;
    private final double world, targetX, targetY, centerX, centerY, cos, sin;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.width = width;
        this.height = height;
        this.density = density;
        left = Math.min(padding[0], Math.max(0, width - 1));
        top = Math.min(padding[1], Math.max(0, height - 1));
        right = Math.max(left + 1, width - padding[2]);
        bottom = Math.max(top + 1, height - padding[3]);
        world = TILE_DP * density * Math.pow(2, camera.zoom);
        targetX = x(camera.target.longitude);
        targetY = y(camera.target.latitude);
        centerX = (left + right) / 2.0;
        centerY = (top + bottom) / 2.0;
        cos = Math.cos(Math.toRadians(camera.bearing));
        sin = Math.sin(Math.toRadians(camera.bearing));
    }

    /** Longitude as a share of the world's width (0 at 180° W). */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a share of the world's height (0 at the top). */
    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    PointF toScreen(LatLng position) {
        double dx = x(position.longitude) - targetX;
        dx -= Math.rint(dx); // the shorter way round the world
        dx *= world;
        double dy = (y(position.latitude) - targetY) * world;
        return new PointF((float) (centerX + dx * cos + dy * sin), (float) (centerY - dx * sin + dy * cos));
    }

    LatLng fromScreen(double sx, double sy) {
        double rx = sx - centerX, ry = sy - centerY;
        return latLng(targetX + (rx * cos - ry * sin) / world, targetY + (rx * sin + ry * cos) / world);
    }

    /** Metres on the ground per screen pixel at a latitude. */
    double metresPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6371009 / world;
    }

    /** The corners of the padded area: far = its top edge, near = its bottom edge. */
    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreen(left, top), farRight = fromScreen(right, top);
        LatLng nearLeft = fromScreen(left, bottom), nearRight = fromScreen(right, bottom);
        LatLngBounds bounds = LatLngBounds.builder().include(farLeft).include(farRight).include(nearLeft).include(nearRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
