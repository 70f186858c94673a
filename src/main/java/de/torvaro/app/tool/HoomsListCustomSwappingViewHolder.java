package de.torvaro.app.tool;

import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;

/**
 * Holder of the hoom list rows and grid cards. List rows get the selection colours of
 * CustomSwappingViewHolder; grid cards keep their card background in selection mode and show the
 * selection by the raise of the selection-mode animator.
 */
public class HoomsListCustomSwappingViewHolder extends CustomSwappingViewHolder {

    public HoomsListCustomSwappingViewHolder(View itemView, MultiSelector multiSelector, boolean isGrid) {
        super(itemView, multiSelector, R.color.colorPrimaryOneSelection);
        if (isGrid) {
            setSelectionModeBackgroundDrawable(getDefaultModeBackgroundDrawable());
        }
    }
}
