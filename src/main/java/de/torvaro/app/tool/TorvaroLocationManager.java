/*
 * Receives fused location updates from Play Services and keeps the latest fix. Each fix is
 * re-broadcast as an app-internal intent carrying the Location. The caller passes a connected
 * GoogleApiClient into start, stop and settings checks, and is responsible for pairing start with
 * stop. The GPS state enum is only stored here for callers to share; nothing in this class changes
 * it.
 */
package de.torvaro.app.tool;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import javax.inject.Singleton;

@Singleton
public class TorvaroLocationManager implements LocationListener {

    private final Context appContext;
    /**
     * Guards against registering this listener twice; only stopLocationUpdates clears it.
     */
    private boolean locationUpdatesInProgress;
    private final LocationRequest mLocationRequest;
    private final LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Updated by every fix and also settable from outside, so it may hold a location that did not
     * come from the fused provider.
     */
    private Location mLastLocation;

    public enum GpsStates {NONE, ALREADY_CONNECTED, ASKING_PERMISSION, CANCELLED}
    private GpsStates currentGpsState = GpsStates.NONE;
    public GpsStates getCurrentGpsState() {return this.currentGpsState; }
    public void setCurrentGpsState(GpsStates state) { this.currentGpsState = state; }

    public TorvaroLocationManager(Context appContext){
        this.appContext = appContext;
        mLocationRequest = new LocationRequest();
        // Both intervals are 10000 ms, so updates are requested about every 10 seconds, and faster
        // delivery is not accepted.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(10000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // setAlwaysShow makes the settings check offer the enable-location dialog whenever the
        // settings are insufficient.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
                .setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    public Location getLastLocation(){
        return this.mLastLocation;
    }
    public void setLastLocation(Location location){
        this.mLastLocation = location;
    }

    /**
     * Repeated calls are no-ops until stopLocationUpdates runs, even if a different
     * GoogleApiClient is passed.
     */
    public void startLocationUpdates(GoogleApiClient googleapi){
        if (!locationUpdatesInProgress) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleapi, mLocationRequest, this);
            locationUpdatesInProgress = true;
        }
    }

    public void checkLocationSettings(GoogleApiClient googleapi, ResultCallback<LocationSettingsResult> callback){
        // The check runs asynchronously; its result, including whether the user can be asked to
        // change settings, reaches only the supplied callback.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleapi, mLocationSettingsRequest);
        result.setResultCallback(callback);
    }

    public void stopLocationUpdates(GoogleApiClient googleapi){
        // The flag is cleared without checking the removal result, so a later start will register
        // again.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleapi, this);
        locationUpdatesInProgress = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        Intent broadcastIntent = new Intent();
        // Receivers read the fix from the "location" extra; Location is Parcelable, so it travels
        // inside the intent.
        broadcastIntent.putExtra("location", location);
        broadcastIntent.setAction("de.torvaro.app.LOCATION_OBTAINED");
        broadcastIntent.setPackage("de.torvaro.app");
        appContext.sendBroadcast(broadcastIntent);
    }

}
