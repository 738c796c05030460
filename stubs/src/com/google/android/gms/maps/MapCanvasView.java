/*
 * Stand-in for Google Play services' map (play-services-maps): the plain view that SupportMapFragment shows. On a
 * flat background it draws the map's circles, polylines and markers (each marker a dot), and shows each titled marker's
 * title as a small text beside its dot (a tap on that text, or on the dot, is a tap on the marker). Taps, long presses
 * and drags go to GoogleMap. Like the real map view it holds the watermark view tagged "GoogleWatermark".
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws GoogleMap's circles, polylines and markers through its Projection and passes taps, long
 * presses and scrolls to GoogleMap, calling dragEnd when a touch ends. It does no pinch zoom or
 * rotation and no map tiles. It shows no info windows, all of which the real map has.
 */
final class MapCanvasView extends RelativeLayout {

    GoogleMap map;
    private final Map<Marker, TextView> titles = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestures;

    MapCanvasView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(0xFFECEEE6);
        View watermark = new View(context);
        watermark.setTag("GoogleWatermark");
        LayoutParams params = new LayoutParams(Math.round(64 * density), Math.round(24 * density));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(watermark, params);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.longTap(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float distanceX, float distanceY) {
                map.drag(-distanceX, -distanceY);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) map.dragEnd();
        return handled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    /** After a change of the camera, the padding or the map's objects: places the titles and draws again. */
    void refresh() {
        if (map == null) return;
        Projection p = map.getProjection();
        for (Marker gone : new ArrayList<>(titles.keySet())) {
            if (!map.markers.contains(gone) || gone.getTitle() == null) removeView(titles.remove(gone));
        }
        for (Marker marker : map.markers) {
            if (marker.getTitle() == null) continue;
            TextView title = titles.get(marker);
            if (title == null) {
                title = new TextView(getContext());
                title.setTextSize(11);
                title.setTextColor(0xFF202124);
                title.setText(marker.getTitle());
                title.setContentDescription(marker.getTitle());
                // The title stays on screen at all times, and a tap on it clicks the marker. In
                // the library a title appears only in the info window, after a marker tap or
                // showInfoWindow.
                title.setOnClickListener(v -> map.clickMarker(marker));
                titles.put(marker, title);
                addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            PointF s = p.toScreen(marker.getPosition());
            title.setVisibility(marker.isVisible() ? VISIBLE : GONE);
            title.setTranslationX(s.x + 7 * density);
            title.setTranslationY(s.y - 8 * density);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) return;
        Projection p = map.getProjection();
        // Circles are drawn in list order, while polylines and markers are sorted by z-index.
        // Polylines use only width and colour, not the caps, joints or patterns the library
        // applies.
        for (Circle circle : map.circles) {
            if (!circle.isVisible()) continue;
            PointF c = p.toScreen(circle.getCenter());
            float r = (float) (circle.getRadius() / p.metresPerPixel(circle.getCenter().latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(c.x, c.y, r, paint);
        }
        List<Polyline> lines = new ArrayList<>(map.polylines);
        lines.sort(Comparator.comparing(Polyline::getZIndex));
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : lines) {
            Path path = new Path();
            List<LatLng> points = line.getPoints();
            for (int i = 0; i < points.size(); i++) {
                PointF s = p.toScreen(points.get(i));
                if (i == 0) path.moveTo(s.x, s.y);
                else path.lineTo(s.x, s.y);
            }
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        List<Marker> markers = new ArrayList<>(map.markers);
        markers.sort(Comparator.comparing(Marker::getZIndex));
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            PointF s = p.toScreen(marker.getPosition());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(s.x, s.y, 6 * density, paint);
            paint.setColor(0xFFC62828);
            canvas.drawCircle(s.x, s.y, 4.5f * density, paint);
        }
    }
}
