/*
 * Configures the Google Map once it is ready and stores it on About. It then drops one marker at a
 * fixed coordinate and frames the view with About's default camera update. A marker click listener
 * is attached last and keeps this callback so it can reach About later.
 */
package com.valrivex.ui.page;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class AboutMapReadyCallback implements OnMapReadyCallback {
    final About about;

    AboutMapReadyCallback(About o) {
        about = o;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setScrollGesturesEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setTiltGesturesEnabled(true);
        map.getUiSettings().setRotateGesturesEnabled(true);
        // About.mapView is assigned before the marker and camera calls, which go through it, and
        // before the click listener, which reads it back from About.
        about.mapView = map;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(37.7610237, -122.4217785));
        about.mapView.addMarker(markerOptions);
        // moveCamera jumps without animation; the marker listener reuses the same
        // defaultCameraUpdate to animate back to this view.
        about.mapView.moveCamera(about.defaultCameraUpdate());
        about.mapView.setOnMarkerClickListener(new AboutMarkerClickListener(this));
    }
}
