// Stand-in for Google Play services: SupportMapFragment, a plain view holding one GoogleMap stand-in;
// a long press on the view is a long press on the map at the camera's target (the view's centre).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFCFE3C8);
        view.setOnLongClickListener(v -> map.longClickAtTarget());
        return view;
    }

    /** Like the real fragment, the callback comes later on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
