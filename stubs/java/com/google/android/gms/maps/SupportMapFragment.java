// Stand-in for Google Play services: SupportMapFragment, a plain view holding one GoogleMap stand-in.
// The view draws the map's circles and markers as plain shapes where the camera (Web Mercator, 256 dp
// tiles) puts them; a long press is a long press on the map at the touched point, or on a draggable
// marker the start of its drag, which follows the finger until it lifts.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapSurface(inflater.getContext(), map);
        return map.view;
    }

    /** Like the real fragment, the callback comes later on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private static final class MapSurface extends View {

        private static final double EARTH_CIRCUMFERENCE = 40075016.686;
        private final GoogleMap map;
        private final float density;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Runnable longPress = this::longPress;
        private float downX, downY;
        private Marker dragged;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            density = context.getResources().getDisplayMetrics().density;
            setBackgroundColor(0xFFCFE3C8);
        }

        /** The world's width in pixels at the camera's zoom. */
        private double world() {
            return 256 * density * Math.pow(2, map.getCameraPosition().zoom);
        }

        /** A point's place on the world, in pixels from its top left corner. */
        private double[] mercator(LatLng p) {
            double sin = Math.sin(Math.toRadians(p.latitude));
            return new double[]{(p.longitude + 180) / 360 * world(), (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world()};
        }

        private PointF toScreen(LatLng p) {
            double[] at = mercator(p), centre = mercator(map.getCameraPosition().target);
            return new PointF((float) (at[0] - centre[0]) + getWidth() / 2f, (float) (at[1] - centre[1]) + getHeight() / 2f);
        }

        private LatLng fromScreen(float x, float y) {
            double[] centre = mercator(map.getCameraPosition().target);
            double mx = (centre[0] + x - getWidth() / 2f) / world(), my = (centre[1] + y - getHeight() / 2f) / world();
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Circle c : map.circles) {
                PointF p = toScreen(c.getCenter());
                float r = (float) (c.getRadius() * world() / (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(c.getCenter().latitude))));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.getFillColor());
                canvas.drawCircle(p.x, p.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(c.getStrokeColor());
                canvas.drawCircle(p.x, p.y, r, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFEA4335);
            for (Marker m : map.markers) {
                PointF p = toScreen(m.getPosition());
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (dragged != null) {
                        dragged.setPosition(fromScreen(e.getX(), e.getY()));
                        if (map.markerDragListener != null) map.markerDragListener.onMarkerDrag(dragged);
                    } else if (Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        removeCallbacks(longPress);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(longPress);
                    if (dragged != null && map.markerDragListener != null) map.markerDragListener.onMarkerDragEnd(dragged);
                    dragged = null;
                    return true;
                default:
                    return false;
            }
        }

        /** A press held still: on a draggable marker (within 24 dp) its drag starts, elsewhere the map is long pressed there. */
        private void longPress() {
            for (Marker m : map.markers) {
                PointF p = toScreen(m.getPosition());
                if (m.isDraggable() && Math.hypot(p.x - downX, p.y - downY) < 24 * density) dragged = m;
            }
            if (dragged == null) map.longClick(fromScreen(downX, downY));
            else if (map.markerDragListener != null) map.markerDragListener.onMarkerDragStart(dragged);
        }
    }
}
