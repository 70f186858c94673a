/*
 * GcmListenerService that has its push manager injected in onCreate and then passes the data
 * Bundle of each received message to processPushNotification.
 */
package de.torvaro.app.receivers;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.tool.TorvaroPushNotificationsManager;

import javax.inject.Inject;

/**
 * Receives the GCM push messages and hands them to the push notifications manager.
 */
public class TorvaroGcmListenerService extends GcmListenerService {

    @Inject TorvaroPushNotificationsManager pushManager;

    @Override
    public void onCreate() {
        // Injection happens after the base setup and before any message callback, which relies on
        // pushManager being set.
        super.onCreate();
        ((TorvaroApp) getApplication()).getAppComponent().inject(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // All handling of the message is left to the push manager.
        pushManager.processPushNotification(data);
    }
}
