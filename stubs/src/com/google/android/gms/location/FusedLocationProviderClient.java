/*
 * Stand-in for Google Play services' location (play-services-location), whose fused provider needs the Play services
 * app that Robolectric lacks: the fused location client of a device that stands still at a fixed position in
 * Vienna's centre, a few dozen metres from the app's default location. With fine or coarse location permission it
 * answers with that position (coarse: with a wide accuracy) and sends updates at the requested interval; without,
 * its tasks fail with a SecurityException, as the real client's do.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final double LATITUDE = 48.2082;
    private static final double LONGITUDE = 16.3727;

    private final Context context;
    private final Map<LocationCallback, Runnable> updates = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The fix, or null without any location permission. */
    private Location fix() {
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) return null;
        Location location = new Location("fused");
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setAccuracy(fine ? 12f : 2000f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static <T> Task<T> denied() {
        return Tasks.forException(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission"));
    }

    public Task<Location> getLastLocation() {
        Location location = fix();
        return location == null ? denied() : Tasks.forResult(location);
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) return Tasks.forCanceled();
        return getLastLocation();
    }

    /** Updates come on the looper (null: the calling thread's, else the main one), the first one at once. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (fix() == null) return denied();
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler handler = new Handler(target);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                Location location = fix();
                if (location != null) callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                handler.postDelayed(this, Math.max(1_000, request.getIntervalMillis()));
            }
        };
        synchronized (updates) {
            updates.put(callback, () -> handler.removeCallbacks(tick));
        }
        handler.post(tick);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Runnable stop;
        synchronized (updates) {
            stop = updates.remove(callback);
        }
        if (stop != null) stop.run();
        return Tasks.forResult(null);
    }
}
