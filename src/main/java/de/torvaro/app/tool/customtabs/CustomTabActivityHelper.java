/*
 * Opens URLs in a custom tab of the browser that CustomTabsClient reports. If no such browser
 * exists, it opens them with a plain ACTION_VIEW intent. An instance binds to that browser's
 * service in bindCustomTabsService. The connection callbacks route to onServiceConnected and
 * onServiceDisconnected, which hold the client and warm it up. unbindCustomTabsService releases
 * everything, and binding and unbinding must use the same activity.
 */
package de.torvaro.app.tool.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.v4.content.ContextCompat;

import de.torvaro.app.R;

/**
 * Keeps the browser's custom-tabs service bound while the activity is started (so tabs open
 * warm), and opens links in a custom tab or, without a custom-tabs browser, in any browser.
 */
public class CustomTabActivityHelper implements ServiceConnectionCallback {

    private CustomTabsServiceConnection connection;
    private CustomTabsClient client;

    /**
     * The activity argument is ignored; both bind and unbind take it again.
     */
    public CustomTabActivityHelper(Activity activity) {
        // bind and unbind are given the activity each time
    }

    public static void openTorvaroChromeCustomTab(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        // Passing null lets the library choose a package that supports custom tabs. If none is
        // installed it returns null.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        try {
            if (packageName == null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryOne))
                    .setShowTitle(true)
                    .build();
            // Pins the tab to the package found above rather than letting the system choose a
            // browser.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            // no browser at all
        }
    }

    public void bindCustomTabsService(Activity activity) {
        // Binding twice would leak the first connection; this guard makes repeated calls harmless.
        if (connection != null) return;
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) return;
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                CustomTabActivityHelper.this.onServiceConnected(client);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CustomTabActivityHelper.this.onServiceDisconnected();
            }
        };
        // On failure the connection is cleared, so unbind does nothing and a later bind can try
        // again.
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            connection = null;
        }
    }

    public void unbindCustomTabsService(Activity activity) {
        if (connection == null) return;
        activity.unbindService(connection);
        // onServiceDisconnected is not called after an explicit unbind, so the client is cleared
        // here.
        client = null;
        connection = null;
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        this.client = client;
        // 0L means no flags.
        client.warmup(0L);
    }

    @Override
    public void onServiceDisconnected() {
        client = null;
    }
}
