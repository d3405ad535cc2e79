// Stand-in for com.google.android.gms.maps.GoogleMap (Play services maps, not served by any registry);
// no tiles: the map keeps its markers and camera and shows each marker as a row of its SupportMapFragment.
// A tap on a row is a tap on the marker (the marker listener may consume it, else its info window opens);
// a tap on a row whose info window is open is a tap on the info window. clickMarker/clickInfoWindow do the same;
// clickMap(point) is a tap on the map at that point.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final List<Marker> markers = new ArrayList<>();
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private CameraUpdate camera;
    private boolean myLocationEnabled;
    private LinearLayout rows;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        if (rows != null) {
            addRow(marker);
        }
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /** The camera's last target and zoom (null before the first move). */
    public CameraUpdate getCamera() {
        return camera;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** A tap on the map (not on a marker) at this point. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        if (rows != null) {
            rows.removeAllViews();
        }
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** A tap on the marker: unless the listener consumes it, the camera centres on it and its info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            for (Marker other : markers) {
                other.hideInfoWindow();
            }
            marker.showInfoWindow();
            camera = new CameraUpdate(marker.getPosition(), camera == null ? 4 : camera.zoom);
        }
    }

    /** A tap on the marker's (opened) info window. */
    public void clickInfoWindow(Marker marker) {
        marker.showInfoWindow();
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void attach(LinearLayout rows) {
        this.rows = rows;
        rows.removeAllViews();
        for (Marker marker : markers) {
            addRow(marker);
        }
    }

    private void addRow(final Marker marker) {
        TextView row = new TextView(rows.getContext());
        row.setText(marker.getTitle());
        int pad = (int) (8 * rows.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(v -> {
            if (marker.isInfoWindowShown()) {
                clickInfoWindow(marker);
            } else {
                clickMarker(marker);
            }
        });
        rows.addView(row);
    }
}
