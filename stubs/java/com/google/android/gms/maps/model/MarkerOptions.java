// Stand-in for Google Play services: MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    String title;
    LatLng position;
    boolean draggable;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Accepts null here; Play services throws IllegalArgumentException.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
