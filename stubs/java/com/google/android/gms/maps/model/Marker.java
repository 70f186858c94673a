// Stand-in for Google Play services: Marker (a marker on the GoogleMap stand-in, drawn by its view).
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private final Runnable changed;

    /** changed redraws the map's view. */
    public Marker(MarkerOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
        changed.run();
    }

    public boolean isDraggable() {
        return options.draggable;
    }

    /** The stand-in draws no info windows. */
    public void showInfoWindow() {
    }
}
