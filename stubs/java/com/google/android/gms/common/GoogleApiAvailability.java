// Stand-in for Google Play services: GoogleApiAvailability (availability errors and licence text).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }

    /** The open source licence notes of Play services; the stand-in contains no third-party code. */
    public String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "Google Play services\n\nThis build uses a stand-in for Google Play services that contains no third-party open source software.";
    }
}
