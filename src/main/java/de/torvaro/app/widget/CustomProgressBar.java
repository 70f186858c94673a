package de.torvaro.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * The audio player's seek bar.
 */
public class CustomProgressBar extends AppCompatSeekBar {

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the thumb where the current progress of the current max is.
     */
    public void updateThumb() {
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
