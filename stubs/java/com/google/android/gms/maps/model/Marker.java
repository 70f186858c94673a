// Stand-in for Google Play services: Marker (a marker on the GoogleMap stand-in).
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The stand-in draws no info windows. */
    public void showInfoWindow() {
    }
}
