// Stand-in for Google Play services: Status (a status code and its resolution).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.location.SettingsResolutionActivity;

public class Status implements Result {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    /** The stand-in's only resolution: the location settings, answered with their LocationSettingsStates. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(activity, SettingsResolutionActivity.class), requestCode);
    }
}
