package de.torvaro.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.tool.TorvaroPushNotificationsManager;

import javax.inject.Inject;

/**
 * Last receiver of the ordered broadcast de.torvaro.app.GOT_VISIBLE_PUSH: no open screen showed the
 * push, so it goes to the notification center.
 */
public class GcmSecondStageReceiver extends BroadcastReceiver {

    @Inject TorvaroPushNotificationsManager pushManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((TorvaroApp) context.getApplicationContext()).getAppComponent().inject(this);
        pushManager.addNotificationCenterPreviewMessage(intent.getExtras());
    }
}
