// Stand-in for Google Play services: Circle (a circle on the GoogleMap stand-in).
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public void setCenter(LatLng center) {
        options.center = center;
    }

    public void setRadius(double radius) {
        options.radius = radius;
    }

    public void setFillColor(int color) {
        options.fillColor = color;
    }
}
