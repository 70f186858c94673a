/*
 * A view group whose first child is a built-in add button showing a plus. The remaining children
 * come from the layout and are shown or hidden as the button toggles expand and collapse. Each
 * toggle notifies the optional listener and rotates the plus. onMeasure and onLayout stack all
 * children along one axis from the far end, using spacing. Hidden children keep their room, so the
 * menu's size does not change when it expands.
 */
package de.torvaro.app.tool.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.torvaro.app.R;

/**
 * A "+" button that shows its child buttons (those in the layout) when tapped and hides them on
 * the next tap. The children line up to the left of it (fab_expandDirection="left") or above it
 * ("up", the default); the menu always takes the room of the expanded row.
 */
public class FloatingActionsMenu extends ViewGroup {

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    /**
     * Any other fab_expandDirection value lays the children out to the left.
     */
    private static final int EXPAND_UP = 0;

    private final FloatingActionButton addButton;
    private final int expandDirection;
    private final int spacing;
    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionsMenu);
        expandDirection = a.getInt(R.styleable.FloatingActionsMenu_fab_expandDirection, EXPAND_UP);
        a.recycle();
        spacing = Math.round(16 * getResources().getDisplayMetrics().density);
        // The add button is built from the menu's own attributes, so fab_colorNormal and fab_mini
        // set on the menu style it.
        addButton = new FloatingActionButton(context, attrs);
        // Keeps the button from taking the menu's android:id, which it would otherwise read from
        // the shared attributes.
        addButton.setId(View.NO_ID);
        addButton.setImageDrawable(new PlusDrawable(Math.round(24 * getResources().getDisplayMetrics().density)));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) collapse(); else expand();
            }
        });
        // It must stay child 0: setChildrenVisible skips index 0, and layout places index 0 at the
        // anchored end.
        addView(addButton);
    }

    @Override
    protected void onFinishInflate() {
        // Collapsed state is applied only once the layout's children exist.
        super.onFinishInflate();
        // the layout's buttons come after the add button
        setChildrenVisible(false);
    }

    public View getAddFloatingActionButton() {
        return addButton;
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public void expand() {
        // Repeated calls do nothing and do not notify the listener again.
        if (expanded) return;
        expanded = true;
        setChildrenVisible(true);
        if (listener != null) listener.onMenuExpanded();
    }

    public void collapse() {
        if (!expanded) return;
        expanded = false;
        setChildrenVisible(false);
        if (listener != null) listener.onMenuCollapsed();
    }

    private void setChildrenVisible(boolean visible) {
        for (int i = 1; i < getChildCount(); i++) {
            // INVISIBLE instead of GONE keeps the children in measurement and layout, so expanding
            // does not resize the menu.
            getChildAt(i).setVisibility(visible ? VISIBLE : INVISIBLE);
        }
        // A 45° turn shows the plus as an ×.
        addButton.animate().rotation(visible ? 45f : 0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean up = expandDirection == EXPAND_UP;
            // Example at density 3, expanding up: a 168 px add button and two 120 px mini buttons
            // with 48 px spacing give 168 + 168 + 168 = 504 px tall and 168 px wide.
            along += (up ? child.getMeasuredHeight() : child.getMeasuredWidth()) + (i > 0 ? spacing : 0);
            across = Math.max(across, up ? child.getMeasuredWidth() : child.getMeasuredHeight());
        }
        if (expandDirection == EXPAND_UP) {
            setMeasuredDimension(across, along);
        } else {
            setMeasuredDimension(along, across);
        }
    }

    /**
     * The add button sits at the bottom (up) or right end (left); each child follows it,
     * centred on the same axis.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Layout starts at the bottom or right edge and moves toward the top or left.
        int position = expandDirection == EXPAND_UP ? height : width;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (expandDirection == EXPAND_UP) {
                // Centred across the axis. Example: a 120 px child in a 168 px wide menu spans 24
                // to 144.
                child.layout((width - w) / 2, position - h, (width + w) / 2, position);
                position -= h + spacing;
            } else {
                child.layout(position - w, (height - h) / 2, position, (height + h) / 2);
                position -= w + spacing;
            }
        }
    }

    /**
     * A white plus sign.
     */
    private static class PlusDrawable extends Drawable {
        /**
         * PlusDrawable draws two crossing strokes of the given length through its bounds' centre.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        PlusDrawable(int size) {
            this.size = size;
            paint.setColor(0xFFFFFFFF);
            // Example: a 72 px icon gets 9 px strokes, each 72 px long.
            paint.setStrokeWidth(size / 8f);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            canvas.drawLine(cx - size / 2f, cy, cx + size / 2f, cy, paint);
            canvas.drawLine(cx, cy - size / 2f, cx, cy + size / 2f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Anti-aliased edges are partly transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
