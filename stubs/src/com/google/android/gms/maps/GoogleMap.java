// Stand-in for Google Maps' GoogleMap, a renderer that can't be had here: it keeps the camera and
// the markers, and shows each marker as a line of text in the map's view.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final LinearLayout view;
    private CameraPosition cameraPosition;

    GoogleMap(LinearLayout view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView label = new TextView(view.getContext());
        label.setText("\u25CF " + options.getPosition().latitude + ", " + options.getPosition().longitude);
        view.addView(label);
        return new Marker(options.getPosition());
    }

    public void clear() {
        view.removeAllViews();
    }

    /**
     * The stand-in draws nothing to wait for, so the callback comes on the next turn of the main
     * thread.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }
}
