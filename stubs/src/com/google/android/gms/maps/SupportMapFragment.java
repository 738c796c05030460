/*
 * Stand-in for Google Play services' map fragment (play-services-maps), whose map needs the Play services app that
 * Robolectric lacks. It shows a plain map view (MapCanvasView) and hands its GoogleMap to each getMapAsync callback on
 * the main thread once the view is laid out.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapCanvasView view = new MapCanvasView(inflater.getContext());
        map = new GoogleMap(view);
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> deliver());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        deliver();
    }

    private void deliver() {
        View view = getView();
        if (map == null || view == null || view.getWidth() == 0 || view.getHeight() == 0 || callbacks.isEmpty()) return;
        GoogleMap ready = map;
        List<OnMapReadyCallback> due = new ArrayList<>(callbacks);
        callbacks.clear();
        handler.post(() -> {
            for (OnMapReadyCallback callback : due) callback.onMapReady(ready);
        });
    }
}
