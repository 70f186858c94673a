// Stand-in for Google Play services: LocationSettingsStates (which location providers are usable).
package com.google.android.gms.location;

import android.content.Intent;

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

    /** null when the intent is no settings resolution result. */
    public static LocationSettingsStates fromIntent(Intent intent) {
        boolean[] s = intent.getBooleanArrayExtra(EXTRA_STATES);
        return s == null ? null : new LocationSettingsStates(s[0], s[1]);
    }
}
