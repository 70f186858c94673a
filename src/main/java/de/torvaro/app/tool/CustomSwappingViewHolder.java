/*
 * Does the same background swapping as ContactSwappingHolder, but the caller chooses the selected
 * colour, while unselected rows are white and pressed rows are a translucent light grey.
 */
package de.torvaro.app.tool;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.StateSet;
import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;

import de.torvaro.app.R;

public class CustomSwappingViewHolder extends SwappingHolder {

    /**
     * selectorBackgroundColor must be a colour resource id, not a colour value, because it is
     * resolved through ContextCompat.getColor.
     */
    public CustomSwappingViewHolder(View itemView, MultiSelector multiSelector, int selectorBackgroundColor) {
        super(itemView, multiSelector);

        Drawable selectedDrawable = new ColorDrawable(ContextCompat.getColor(itemView.getContext(), selectorBackgroundColor));
        Drawable unselectedDrawable = new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.white));
        Drawable pressedDrawable = new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.colorGreyLight_Alpha40));

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_activated}, selectedDrawable);
        states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        states.addState(StateSet.WILD_CARD, unselectedDrawable);

        // The view's background is captured here, so a background set on itemView after
        // construction is not the one restored when selection mode ends.
        setDefaultModeBackgroundDrawable(itemView.getBackground());
        setSelectionModeBackgroundDrawable(states);
    }
}
