package de.torvaro.app.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.torvaro.app.R;

/**
 * Custom item decorators for the hoom list.
 * Draws a rounded stripe below each item, colored for just the items the user
 * wrote themselves, and adds custom spaces between the items.
 */
public class MyHoomDecorator extends RecyclerView.ItemDecoration {

    /**
     * Interface to overwrite in a viewholder, so that it be re-generalized for other multiple views
     */
    public interface HoomDecoratorInterface {
        /**
         * Decides the stripe color; a view holder that doesn't implement this interface ends the
         * stripe loop in onDrawOver.
         */
        boolean getIsMyHoom();
    }


    // Paint to draw the default edge for this user
    private final Paint defaultPaint = new Paint();

    // Paint to draw the user's own hoom effect around their hooms
    private final Paint activePaint;

    // How much space to leave between hooms
    private final int spaceHeight;

    // Width of the user's own hoom stripe
    private final float stripeWidthPixels;

    // Corner radius of the user's own hoom stripe
    private final float stripeCornerRadiusPixels;

    /**
     * Constructs a MyHoomDecorator.
     *
     * @param color Color for the stripe of the user's own hooms
     * @param spacing How much space to add in between the hooms
     */
    public MyHoomDecorator(Resources resources, @ColorInt int color, int spacing) {
        // Setup default paint
        defaultPaint.setAntiAlias(true);
        // The default stripe is always this fixed light gray; only the active stripe uses the
        // color passed in.
        defaultPaint.setColor(Color.parseColor("#dddddd"));

        // Setup active paint
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(color);

        // Setup size metrics
        spaceHeight = spacing;
        // getDimensionPixelSize rounds to whole pixels; the values are kept as float because the
        // Path calls take floats.
        stripeWidthPixels =
                resources.getDimensionPixelSize(R.dimen.hoomslist_stripewidth);
        stripeCornerRadiusPixels = resources.getDimensionPixelSize(
                R.dimen.hoomslist_cornerradius);

    }

    /*
     * {@inheritDoc}
     *
     * This override draws a rounded stripe along the bottom edge of
     * each hoom, using the active color where the user is the owner
     * of the hoom and the default color otherwise
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // Loop through all of the visible children
        int numChildren = parent.getChildCount();
        for (int i = 0; i < numChildren; i++) {

            View view = parent.getChildAt(i);
            // Abort if not a child view, ie. empty state screens
            if (!(parent.getChildViewHolder(view) instanceof HoomDecoratorInterface)) {
                // This stops at the first child whose holder isn't a hoom, so children after it
                // get no stripe in this pass.
                break;
            }

            HoomDecoratorInterface viewHolder =
                    (HoomDecoratorInterface) parent.getChildViewHolder(view);

            Paint paint = viewHolder.getIsMyHoom() ? activePaint :  defaultPaint;

            // Paint requires primitives so get them once here
            float left = view.getLeft();
            float right = view.getRight();
            float bottom = view.getBottom();
            float cornerRadius = stripeCornerRadiusPixels;
            float stripeWidth = stripeWidthPixels;

            // Create a path representing the stripe area
            Path path = new Path();

            // Start at the left edge just above the bottom, then curve down to the bottom edge
            path.moveTo(left, bottom - cornerRadius);
            // Relative to the start (left, bottom - r), this ends at (left + r, bottom). With
            // bottom 100 and r 8, it goes from y 92 to y 100.
            path.rQuadTo(0,cornerRadius, cornerRadius, cornerRadius);

            // Draw rightward along the bottom edge, then curve up at the right corner
            path.lineTo(right - cornerRadius, bottom);
            // This ends at (right, bottom - r). The next step then drops by the stripe width, so
            // the shape spans bottom - r to bottom + stripeWidth. With r 8 and width 4 that is y
            // 92 to 104, partly inside the item's bottom offset.
            path.rQuadTo(cornerRadius, 0, cornerRadius, -cornerRadius);

            // Draw down by the stripe width on the right side
            path.rLineTo(0, stripeWidth);

            // Curve around the lower right corner and draw leftward along the bottom of the stripe
            path.rQuadTo(0, cornerRadius, -cornerRadius, cornerRadius);
            path.lineTo(left + cornerRadius, bottom + stripeWidth);

            // Curve around the lower left corner and close the path
            path.rQuadTo(-cornerRadius, 0, -cornerRadius, -cornerRadius);
            // Closing draws the straight left edge from (left, bottom + stripeWidth - r) back up
            // to the start.
            path.close();

            // Draw the stripe to the canvas
            canvas.drawPath(path, paint);
        }
    }


    /*
     * {@inheritDoc}
     *
     * This override creates the space in between each hoom in the list.
     * If the given child is not a hoom list item, no extra spacing is added
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the view passed in is checked. If it isn't a hoom holder, the method returns
        // before setting any side of outRect.
        int numChildren = parent.getChildCount();

        // if the view is of the hoom type do the thing
        for (int i = 0; i < numChildren; i++) {
            View child = view;
            // Abort if view is not a hoomlist item, ie. empty view
            if (!(parent.getChildViewHolder(child) instanceof HoomDecoratorInterface)) {
                return;
            }

            HoomDecoratorInterface childViewHolder = (HoomDecoratorInterface) parent.getChildViewHolder(child);

            // Set height (leaves space between hooms)
            outRect.bottom = spaceHeight * 2;
        }
        // Set all others to have the same space leave, so edges have no issues
        outRect.top = spaceHeight * 2;
        // Sides get three times the spacing; top and bottom get twice. With spacing 4, that is 8
        // above, 8 below and 12 at each side, so two neighbouring items are 16 apart.
        outRect.left = spaceHeight * 3;
        outRect.right = spaceHeight * 3;
    }

}
