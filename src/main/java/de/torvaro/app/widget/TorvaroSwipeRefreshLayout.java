/*
 * Passes both constructor arguments straight to SwipeRefreshLayout and adds no behaviour, so it
 * acts exactly as the support class does.
 */
package de.torvaro.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh container; TorvaroGlobalUIManager.setSwipeColorSchema colours it.
 */
public class TorvaroSwipeRefreshLayout extends SwipeRefreshLayout {

    public TorvaroSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
