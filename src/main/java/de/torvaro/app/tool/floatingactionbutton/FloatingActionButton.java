/*
 * Draws a circular button from the fab_colorNormal and fab_mini attributes, falling back to
 * colorSecondaryOne. It sits on an oval ShapeDrawable and always measures as a fixed square.
 */
package de.torvaro.app.tool.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.torvaro.app.R;

/**
 * Round action button: its android:src icon centred on a circle of fab_colorNormal, 56dp or
 * 40dp (fab_mini) across.
 */
public class FloatingActionButton extends ImageButton {

    private final int size;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
        int color = a.getColor(R.styleable.FloatingActionButton_fab_colorNormal,
                ContextCompat.getColor(context, R.color.colorSecondaryOne));
        float density = getResources().getDisplayMetrics().density;
        // The size in pixels is taken from dp. Example: at density 3 the button is 168 px, or 120
        // px when mini.
        size = Math.round((a.getBoolean(R.styleable.FloatingActionButton_fab_mini, false) ? 40 : 56) * density);
        a.recycle();
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        // Elevation (and its shadow) exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(6 * density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored; the button is always size × size.
        setMeasuredDimension(size, size);
    }
}
