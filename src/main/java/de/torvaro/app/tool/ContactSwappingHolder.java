/*
 * Builds a list-row view holder whose background switches with the multi-selector's mode. Outside
 * selection mode the row keeps the background it had when the holder was made. Inside it, a state
 * list shows a transparent colour for activated or pressed rows and a translucent white for the
 * rest.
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

public class ContactSwappingHolder extends SwappingHolder {

    public ContactSwappingHolder(View itemView, MultiSelector multiSelector) {
        super(itemView, multiSelector);

        Drawable selectedDrawable = new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.transparent));
        Drawable unselectedDrawable = new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.white_Alpha80));
        Drawable pressedDrawable = new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.transparent));

        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first added state that matches, so an activated row that is
        // also pressed shows the activated drawable. The wild card must stay last as the fallback.
        states.addState(new int[]{android.R.attr.state_activated}, selectedDrawable);
        states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        states.addState(StateSet.WILD_CARD, unselectedDrawable);

        setDefaultModeBackgroundDrawable(itemView.getBackground());
        setSelectionModeBackgroundDrawable(states);
    }
}
