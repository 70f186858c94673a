package de.torvaro.app.widget.searchfilters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.View;

import de.torvaro.app.R;
import de.torvaro.app.model.filter.WidgetCellValue;

/**
 * creates the horizontal radio buttons for a filter
 */
public class RadioGroupFilterView extends AbstractMultiCellFilterLayout {

    public RadioGroupFilterView(Context context) {
        super(context);
        initializeFilter();
    }

    public RadioGroupFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFilter();

    }


    public RadioGroupFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeFilter();
    }


    /**
     * Radio groups have no select-all row, so nothing is added.
     */
    @Override
    protected void setSelectAllRow() {
        //to overide method since we do not have select all row
    }

    @Override
    protected int getCellLayoutID() {
        return R.layout.generic_ui_element_h_radio_btn;
    }


    /**
     * overrides method
     * {@link AbstractMultiCellFilterLayout#addRightDrawable(AppCompatCheckBox, WidgetCellValue)}
     *
     * @param cell add right drawable to the compound drawable
     */

    @Override
    protected void addRightDrawable(AppCompatCheckBox cell, WidgetCellValue block) {
        // A null icon leaves the cell without a drawable. Only "up" and "down" are recognised. Any
        // other name is ignored.
        if (block.getIcon() != null) {

            String nameofIcon = block.getIcon();

            switch (nameofIcon) {
                case "up":
                    cell.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat
                            .getDrawable(context, R.drawable.h_checkbox_right_drawable_up), null);
                    break;
                case "down":
                    cell.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat
                            .getDrawable(context, R.drawable.h_checkbox_right_drawable_down), null);
                    break;

            }

        }
    }

    /**
     * Overrides method {@link AbstractMultiCellFilterLayout#onClickButtons(View)}
     * calls onclick from abstract class
     * adds code specific to Radio
     * <p>
     * when clicked on radio button, then change the accent to white ,
     * turn off previous selection, call the on click of the buttons specifying if needed from each
     * Individual filters
     *
     * @param v
     */
    @Override
    public void onClickButtons(View v) {
        if (v instanceof AppCompatCheckBox) {
            // Checking keeps only this cell checked. Unchecking is undone when the minimum is 1,
            // and the listener is then not called, so one option always stays selected.
            if (((AppCompatCheckBox) v).isChecked()) {

                setCellTint((AppCompatCheckBox) v, Color.WHITE);

                // uncheck others
                toggleAllOthers((AppCompatCheckBox) v, false);
            } else {
                // make sure if Minimum selectable is 1 , then user cannot uncheck

                if (getMinSelectableValue() == 1) {
                    ((AppCompatCheckBox) v).setChecked(true);
                    return;
                }

                // Reached only when the minimum is not 1, so no option may end up selected.
                setCellTint((AppCompatCheckBox) v, ContextCompat.getColor(context, R.color.colorGreyLight_2));
            }

        }
        // call click listeners in other filter views
        selectFilterOnClickInterface.onClickSelectCell(v);
    }


    /**
     * get the selected radio button
     *
     * @return
     */
    public String getSelected() {
        // Syncs from the checkboxes first. Returns the label only when exactly one cell is
        // checked, and null for none or several.
        updateDataSource();
        int count = findSelectedCount();

        if(count!=1)
            return null;

        return selectedData.get(0);
    }


}
