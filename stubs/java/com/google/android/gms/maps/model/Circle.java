// Stand-in for Google Play services: Circle (a circle on the GoogleMap stand-in, drawn by its view).
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions options;
    private final Runnable changed;

    /** changed redraws the map's view. */
    public Circle(CircleOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public void setCenter(LatLng center) {
        options.center = center;
        changed.run();
    }

    /** in metres */
    public double getRadius() {
        return options.radius;
    }

    public void setRadius(double radius) {
        options.radius = radius;
        changed.run();
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public void setFillColor(int color) {
        options.fillColor = color;
        changed.run();
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }
}
