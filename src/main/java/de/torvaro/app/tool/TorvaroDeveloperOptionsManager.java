/*
 * Offers two static methods that take a Context; both bodies are empty, so calls have no effect.
 */
package de.torvaro.app.tool;

import android.content.Context;

public class TorvaroDeveloperOptionsManager {

    public static void startDeleteCacheFloatingButtonService(Context context) {
    }

    public static void stopDeleteCahceFloatingService(Context context) {
    }

}
