// Stand-in for Google Play services: its location settings dialog, the resolution Status starts. It
// opens the system location settings and, when the user comes back, answers with the
// LocationSettingsStates of the platform's providers (OK when one is usable), as Play services does.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class SettingsResolutionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocationSettingsStates states = LocationSettingsStates.ofPlatform(this);
        boolean usable = states.isGpsUsable() || states.isNetworkLocationUsable();
        setResult(usable ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(LocationSettingsStates.EXTRA_STATES,
                new boolean[]{states.isGpsUsable(), states.isNetworkLocationUsable()}));
        finish();
    }
}
