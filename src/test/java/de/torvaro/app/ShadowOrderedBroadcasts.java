package de.torvaro.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Context.sendOrderedBroadcast as Android's broadcast queue does it: an ordered broadcast goes out
 * only when the one before has passed its receivers. Robolectric hands each to its first receiver
 * at once, so with two under way a receiver could finish the other's result ("Broadcast already
 * finished"). Registered in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowOrderedBroadcasts extends ShadowContextImpl {

    @Implementation
    @Override
    protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        if (underWay()) {
            new Handler(Looper.getMainLooper()).post(() -> sendOrderedBroadcast(intent, receiverPermission));
        } else {
            super.sendOrderedBroadcast(intent, receiverPermission);
        }
    }

    /** Whether a receiver holds an ordered broadcast's result that it has not finished yet. */
    private static boolean underWay() {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver.PendingResult result = w.broadcastReceiver.getPendingResult();
            if (result != null && !((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().isDone()) {
                return true;
            }
        }
        return false;
    }
}
