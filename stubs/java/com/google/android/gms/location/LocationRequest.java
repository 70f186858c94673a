// Stand-in for Google Play services: LocationRequest (how often location updates are asked for).
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** The platform providers below have no separate fastest interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** The stand-in uses every enabled platform provider whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
