/*
 * Brings the About map back to its default camera whenever any marker is clicked.
 */
package com.valrivex.ui.page;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class AboutMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final AboutMapReadyCallback aboutMapReady;

    AboutMarkerClickListener(AboutMapReadyCallback o) {
        aboutMapReady = o;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            // Any exception from the camera call is swallowed.
            aboutMapReady.about.mapView.animateCamera(aboutMapReady.about.defaultCameraUpdate());
        } catch (Exception ignored) {
        }
        // Returning true consumes the click, so the map skips its default marker behaviour of
        // centering and opening an info window.
        return true;
    }
}
