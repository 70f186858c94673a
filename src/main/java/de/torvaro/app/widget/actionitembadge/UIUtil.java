package de.torvaro.app.widget.actionitembadge;

import android.content.res.Resources;

public class UIUtil {

    /**
     * Pixels to density-independent pixels on this device's screen.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
}
