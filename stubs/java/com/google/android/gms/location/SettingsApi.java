// Stand-in for Google Play services: SettingsApi, answering from the platform's enabled providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        LocationSettingsStates states = new LocationSettingsStates(lm.isProviderEnabled(LocationManager.GPS_PROVIDER),
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        boolean usable = states.isGpsUsable() || states.isNetworkLocationUsable();
        Status status = new Status(usable ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED);
        return new PendingResult<>(new LocationSettingsResult(status, states));
    }
}
