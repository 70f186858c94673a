// Stand-in for Google Play services: the analytics Tracker; hits go to the log (tag "GAv4").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {

    private final int configResId;
    private String appVersion;
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /** No advertising id exists here. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    public void send(Map<String, String> hit) {
        Log.i("GAv4", "tracker 0x" + Integer.toHexString(configResId) + " app " + appVersion
                + " screen " + screenName + ": " + hit);
    }
}
