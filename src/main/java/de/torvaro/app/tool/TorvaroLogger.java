/*
 * Writes info-level logcat lines only when enabled at construction, choosing the tag from the
 * given object.
 */
package de.torvaro.app.tool;

import android.util.Log;

import javax.inject.Singleton;

@Singleton
public class TorvaroLogger {

    private boolean useLogging;

    public TorvaroLogger(boolean useLogging) {
        this.useLogging = useLogging;
    }

    public void log(String str) { log(null, str); }
    public void log(Object obj, String str) {
        String TAG;
        // Returns before building a tag when logging is off. A String object is used as the tag
        // itself; any other object uses its class name, and null gives "null".
        if (!useLogging) return;
        if (obj != null) {
            if (obj instanceof String) TAG = (String) obj;
            else TAG = obj.getClass().getName();
        }
        else TAG = "null";
        Log.i(TAG, str);
    }
}
