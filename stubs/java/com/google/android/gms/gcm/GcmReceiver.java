// Stand-in for Google Play services: GcmReceiver, handing a push message to the app's GCM listener service.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /** Starts this app's service whose intent filter is ACTION_RECEIVE, with the message's extras. */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        if (intent.getExtras() != null) service.putExtras(intent.getExtras());
        ResolveInfo info = context.getPackageManager().resolveService(service, 0);
        if (info != null) {
            service.setClassName(context, info.serviceInfo.name);
            context.startService(service);
        }
    }
}
