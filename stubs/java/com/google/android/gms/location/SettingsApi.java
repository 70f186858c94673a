// Stand-in for Google Play services: SettingsApi, answering from the platform's enabled providers.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Answers at once from the platform's GPS and network switches, ignoring the request.
 */
public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationSettingsStates states = LocationSettingsStates.ofPlatform(client.getContext());
        boolean usable = states.isGpsUsable() || states.isNetworkLocationUsable();
        Status status = new Status(usable ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED);
        return new PendingResult<>(new LocationSettingsResult(status, states));
    }
}
