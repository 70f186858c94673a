package de.torvaro.app.tool.customtabs;

import android.support.customtabs.CustomTabsClient;

/**
 * Callback for when the service is connected or disconnected.
 */
public interface ServiceConnectionCallback {
    // Notifies that the service is disconnected.
    void onServiceDisconnected();

    // Notifies that the custom tabs session with service is established.
    void onServiceConnected(CustomTabsClient client);
}
