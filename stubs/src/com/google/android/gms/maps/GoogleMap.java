/*
 * Stand-in for Google Play services' map (play-services-maps), whose renderer needs the Play services app that
 * Robolectric lacks. It keeps what the app adds (markers, circles, polylines, tile overlays, style, type, padding),
 * the camera, and calls the app's listeners: camera moves (moveCamera, animateCamera, dragging the view), taps on a
 * marker, a polyline or the map. The view (MapCanvasView) draws markers as dots with their titles; it draws no base
 * map and fetches no tiles. animateCamera jumps to its target when its time is up; a newer camera change cancels it.
 */
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the camera and the added shapes and passes view gestures and camera changes to the app's
 * listeners; unlike the real map, it never checks that it is called on the main thread, and
 * animateCamera reports one move at its end instead of a stream of moves while animating.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final int ANIMATION_MS = 300;

    final MapCanvasView view;
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private MapStyleOptions style;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private boolean dragging;

    private OnCameraIdleListener onCameraIdle;
    private OnCameraMoveListener onCameraMove;
    private OnCameraMoveStartedListener onCameraMoveStarted;
    private OnMarkerClickListener onMarkerClick;
    private OnPolylineClickListener onPolylineClick;
    private OnMapClickListener onMapClick;
    private OnMapLongClickListener onMapLongClick;

    GoogleMap(MapCanvasView view) {
        this.view = view;
        view.map = this;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        /** Returns whether the click was consumed. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding, view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Changes the camera at once; the listeners hear of it on the next turn of the main loop. */
    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        camera = clamp(update.target.of(this));
        view.refresh();
        handler.post(() -> {
            moveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            moved();
            idle();
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, ANIMATION_MS, callback);
    }

    /** The target is worked out now; the camera gets there after durationMs, unless a newer change cancels it. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelAnimation();
        CameraPosition to = clamp(update.target.of(this));
        Runnable run = () -> {
            animation = null;
            animationCallback = null;
            // Move-started fires only when the time is up, not when the animation begins as on the
            // real map, and onCameraMove fires just once.
            moveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            camera = to;
            view.refresh();
            moved();
            if (callback != null) callback.onFinish();
            idle();
        };
        animation = run;
        animationCallback = callback;
        handler.postDelayed(run, Math.max(0, durationMs));
    }

    private void cancelAnimation() {
        Runnable run = animation;
        CancelableCallback callback = animationCallback;
        animation = null;
        animationCallback = null;
        if (run != null) {
            handler.removeCallbacks(run);
            if (callback != null) callback.onCancel();
        }
    }

    private static CameraPosition clamp(CameraPosition c) {
        float zoom = Math.max(2f, Math.min(21f, c.zoom));
        return zoom == c.zoom ? c : new CameraPosition(c.target, zoom, c.tilt, c.bearing);
    }

    private void moveStarted(int reason) {
        if (onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(reason);
    }

    private void moved() {
        if (onCameraMove != null) onCameraMove.onCameraMove();
    }

    private void idle() {
        if (onCameraIdle != null) onCameraIdle.onCameraIdle();
    }

    /** A drag on the view by (dx, dy) pixels moves the map with the finger. */
    void drag(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) return;
        if (!dragging) {
            dragging = true;
            cancelAnimation();
            moveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        Projection p = getProjection();
        LatLng target = p.fromScreen((p.left + p.right) / 2.0 - dx, (p.top + p.bottom) / 2.0 - dy);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        view.refresh();
        moved();
    }

    void dragEnd() {
        if (dragging) {
            dragging = false;
            idle();
        }
    }

    /** A tap on the view: the topmost marker within reach, else a clickable polyline, else the map. */
    void tap(float x, float y) {
        Projection p = getProjection();
        float reach = 16 * p.density;
        Marker hit = null;
        for (Marker m : markers) {
            PointF s = p.toScreen(m.getPosition());
            if (m.isVisible() && Math.hypot(s.x - x, s.y - y) <= reach && (hit == null || m.getZIndex() >= hit.getZIndex())) hit = m;
        }
        if (hit != null) {
            clickMarker(hit);
            return;
        }
        for (Polyline line : polylines) {
            if (line.isClickable() && near(p, line.getPoints(), x, y, Math.max(line.getWidth() / 2, 8 * p.density))) {
                if (onPolylineClick != null) onPolylineClick.onPolylineClick(line);
                return;
            }
        }
        if (onMapClick != null) onMapClick.onMapClick(p.fromScreen(x, y));
    }

    void longTap(float x, float y) {
        if (onMapLongClick != null) onMapLongClick.onMapLongClick(getProjection().fromScreen(x, y));
    }

    void clickMarker(Marker marker) {
        // The listener's result is ignored here; the real map, when it gets false, centres the
        // camera on the marker and opens its info window.
        if (onMarkerClick != null) onMarkerClick.onMarkerClick(marker);
    }

    private static boolean near(Projection p, List<LatLng> points, float x, float y, float reach) {
        for (int i = 1; i < points.size(); i++) {
            PointF a = p.toScreen(points.get(i - 1)), b = p.toScreen(points.get(i));
            double lengthSquared = (b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y);
            double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * (b.x - a.x) + (y - a.y) * (b.y - a.y)) / lengthSquared));
            if (Math.hypot(a.x + t * (b.x - a.x) - x, a.y + t * (b.y - a.y) - y) <= reach) return true;
        }
        return false;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view::refresh);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, view::refresh);
        circles.add(circle);
        view.refresh();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, view::refresh);
        polylines.add(polyline);
        view.refresh();
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, tileOverlays);
        tileOverlays.add(overlay);
        return overlay;
    }

    /** Keeps the style; returns whether it was applied (always). */
    public boolean setMapStyle(MapStyleOptions style) {
        // The style is neither parsed nor applied in this stub, unlike the real map, which returns
        // false for a style it cannot parse.
        this.style = style;
        return true;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No permission check in this stub; the real map throws SecurityException when location
        // permission is missing.
        myLocationEnabled = enabled;
    }

    /** The camera target stays in the middle of the area inside the padding. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.refresh();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdle = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMove = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStarted = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClick = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClick = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClick = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClick = listener;
    }
}
