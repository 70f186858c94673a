package de.torvaro.app.receivers;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.tool.GlobalSettings;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Gets the GCM token and stores it, marked as new, so the next login or token update sends it to
 * the server.
 */
public class RegistrationIntentService extends IntentService {

    @Inject TorvaroPreferencesManager prefsManager;

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TorvaroApp) getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(GlobalSettings.GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            prefsManager.storeRegistrationId(token);
            prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.GCM_NEW_TOKEN, true);
        } catch (IOException e) {
            // no token stored, so the next start of an activity tries again
            e.printStackTrace();
        }
    }
}
