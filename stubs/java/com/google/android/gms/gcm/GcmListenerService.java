// Stand-in for Google Play services: GcmListenerService, the base of the app's push listener service.
package com.google.android.gms.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public abstract class GcmListenerService extends IntentService {

    public GcmListenerService() {
        super("GcmListenerService");
    }

    /** Runs on the service's worker thread; data holds the message's extras without "from". */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !GcmReceiver.ACTION_RECEIVE.equals(intent.getAction())) return;
        Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String from = data.getString("from");
        data.remove("from");
        onMessageReceived(from, data);
    }
}
