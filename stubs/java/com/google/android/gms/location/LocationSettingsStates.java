// Stand-in for Google Play services: LocationSettingsStates (which location providers are usable).
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class LocationSettingsStates {

    /** Extra holding {gps, network} usability in a settings resolution's result intent. */
    public static final String EXTRA_STATES = "com.google.android.gms.location.LOCATION_SETTINGS_STATES";

    private final boolean gps;
    private final boolean network;

    public LocationSettingsStates(boolean gps, boolean network) {
        this.gps = gps;
        this.network = network;
    }

    public boolean isGpsUsable() {
        return gps;
    }

    public boolean isNetworkLocationUsable() {
        return network;
    }

    /** What the platform's location providers allow now. */
    static LocationSettingsStates ofPlatform(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return new LocationSettingsStates(lm.isProviderEnabled(LocationManager.GPS_PROVIDER),
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** null when the intent is no settings resolution result. */
    public static LocationSettingsStates fromIntent(Intent intent) {
        boolean[] s = intent.getBooleanArrayExtra(EXTRA_STATES);
        return s == null ? null : new LocationSettingsStates(s[0], s[1]);
    }
}
