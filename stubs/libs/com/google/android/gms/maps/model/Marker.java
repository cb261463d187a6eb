// A small stand-in for the Google Maps API that keeps markers and camera and draws no map.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }
}
