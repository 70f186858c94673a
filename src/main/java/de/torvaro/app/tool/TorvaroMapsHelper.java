/*
 * Drives a Google Map for picking one location with a radius: a single draggable marker plus a
 * circle whose radius is the range in metres. onMapReady configures the map and listeners, after
 * which setMapMarker, zoom and circle methods take effect. Long clicks and finished drags report a
 * position through TorvaroMapsInterface so the caller can reverse-geocode it. The camera zoom is
 * derived from the range through a fixed halving table.
 */
package de.torvaro.app.tool;

import android.graphics.Color;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class TorvaroMapsHelper implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private TorvaroMapsInterface callback;
    private LatLng currentPosition;
    /**
     * The circle drawn by the last setMapMarker; drag events move it so it stays under the marker.
     */
    private Circle mapCircle;

    public interface TorvaroMapsInterface {
        void onMapReady();
        void reverseGeocode(LatLng pos);
    }

    public void setInterface(TorvaroMapsInterface hi) { this.callback = hi; }

    @Override
    public void onMapReady(GoogleMap gm) {
        // Everything else in this class checks googleMap or mapCircle, so calls made before this
        // point are ignored rather than queued.
        googleMap = gm;
        googleMap.setIndoorEnabled(false);
        googleMap.setMyLocationEnabled(false);
        googleMap.setTrafficEnabled(false);
        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long click only reports the position; it does not move the marker or circle.
                if (callback != null) callback.reverseGeocode(latLng);
            }
        });
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                updateCirclePosition(marker.getPosition());
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                updateCirclePosition(marker.getPosition());
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Only the end of a drag updates the stored position and asks for a reverse
                // geocode; intermediate drag events just move the circle.
                currentPosition = marker.getPosition();
                updateCirclePosition(currentPosition);
                if (callback != null) callback.reverseGeocode(currentPosition);
            }

            public void updateCirclePosition(LatLng latLng) {
                if (mapCircle != null) mapCircle.setCenter(latLng);
            }
        });
        // The interface must be set before the map becomes ready, or this notification is lost.
        if (callback != null) callback.onMapReady();
    }

    public void setMapMarker(String locName, LatLng position, int range) {
        if (googleMap==null) return;
        currentPosition = position;
        // Clearing removes the previous marker and circle, so at most one of each exists.
        googleMap.clear();
        MarkerOptions mo = new MarkerOptions();
        mo.title(locName);
        mo.position(position);
        mo.draggable(true);
        Marker mapMarker = googleMap.addMarker(mo);
        mapMarker.showInfoWindow();
        mapCircle = createCircle(position, range);
        // smartAct keeps a closer current zoom instead of zooming out.
        adjustZoomToRange(position, range, true);
    }

    public void recenterGermany() {
        LatLng location_coordinates_germany_center = new LatLng(51.125, 10.5);
        // With a range of 500000, getZoomForRange gives zoom 6.
        adjustZoomToRange(location_coordinates_germany_center,500000,false);
    }

    public Circle createCircle(LatLng pos, int range) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(pos);
        // Fill alpha 20 and stroke alpha 120 share one RGB colour. setCircleFilled repeats the
        // fill value, so change both together.
        circleOptions.fillColor(Color.argb(20,239,39,81));
        circleOptions.strokeColor(Color.argb(120,239,39,81));
        circleOptions.radius(range);
        return googleMap.addCircle(circleOptions);
    }


    public void refreshMapView(int range) {
        if (mapCircle != null) {
            mapCircle.setRadius(range);
            // Passes smartAct as false, so the camera always snaps to the table zoom for the new
            // range, zooming in as well as out.
            adjustZoomToRange(mapCircle.getCenter(),range,false);
        }
    }

    public void adjustZoomToRange(LatLng latlng, int range, boolean smartAct) {
        if (googleMap==null) return;
        float currentZoom = googleMap.getCameraPosition().zoom;
        float zoom = getZoomForRange(range);
        // Higher zoom means closer. Example: current zoom 14 and range 3000 give table zoom 12.
        // Since 14 >= 12, the camera stays at 14 and only recentres.
        if (smartAct && currentZoom >= zoom) zoom = currentZoom;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
    }

    public int getZoomForRange(int range) {
        // Each halving of the range adds one level. Bounds are exclusive: 1000 gives 14, 1001
        // gives 13, and any range up to 500, including 0 or negative values, gives 15.
        int zoom = 15;
        if (range > 128000) zoom = 6;
        else if (range > 64000) zoom = 7;
        else if (range > 32000) zoom = 8;
        else if (range > 16000) zoom = 9;
        else if (range > 8000) zoom = 10;
        else if (range > 4000) zoom = 11;
        else if (range > 2000) zoom = 12;
        else if (range > 1000) zoom = 13;
        else if (range > 500) zoom = 14;
        return zoom;
    }

    public void setCircleRadius(int range) {
        if (mapCircle != null) mapCircle.setRadius(range);
    }

    public boolean isReady() {
        return googleMap!=null;
    }

    public LatLng getCurrentPosition() { return currentPosition; }

    public void setCircleEmpty() {
        // Only the fill becomes transparent; the stroke stays, so the circle outline remains
        // visible.
        if (mapCircle!=null) mapCircle.setFillColor(Color.TRANSPARENT);
    }

    public void setCircleFilled() {
        if (mapCircle!=null) mapCircle.setFillColor(Color.argb(20,239,39,81));
    }
}
