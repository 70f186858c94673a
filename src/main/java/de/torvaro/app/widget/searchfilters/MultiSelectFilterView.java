/*
 * Multi-select checkbox filter built on AbstractMultiCellFilterLayout. Cells use the plain
 * checkbox layout with no extra drawable. Each click is tested against the minimum and maximum
 * selectable counts before it is forwarded to selectFilterOnClickInterface, so setMinMaxValues and
 * that interface must be set before the first click. An optional first row holds a select-all
 * checkbox that checks or unchecks the cells through toggleAllOthers. selectedData is only
 * refreshed by a count, so getSelectedDataList returns the labels from the last count and null
 * before any count.
 */
package de.torvaro.app.widget.searchfilters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.torvaro.app.R;
import de.torvaro.app.model.filter.WidgetCellValue;

import java.util.List;
import java.util.UUID;

public class MultiSelectFilterView extends AbstractMultiCellFilterLayout {

    /**
     * The select-all checkbox; null until setSelectAllRow runs.
     */
    AppCompatCheckBox firstRow;

    public MultiSelectFilterView(Context context) {
        super(context);
        initializeFilter();
    }

    /**
     * Constructor for general use of field elements
     *
     * @param context
     * @param attrs
     */
    public MultiSelectFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeFilter();
    }

    public MultiSelectFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeFilter();
    }

    @Override
    protected int getCellLayoutID() {
        return R.layout.generic_ui_element_h_checkbox;
    }

    @Override
    protected void addRightDrawable(AppCompatCheckBox v, WidgetCellValue block) {

    }

    public List<String> getSelectedDataList() {

        return selectedData;
    }

    @Override
    public void onClickButtons(View v) {
        // The checkbox has already toggled when onClick fires, so unchecked means the user just
        // deselected it and the count excludes it. Example: with min 1 and this the only checked
        // cell, the count is 0 < 1, so it is rechecked.
        if (!((AppCompatCheckBox) v).isChecked()) {
            if (getSelectedCount() < getMinSelectableValue()) {
                ((AppCompatCheckBox) v).setChecked(true);
                return;
            }
        } else {
            // A max of 0 means no upper limit. Example: with max 3, checking a fourth cell gives a
            // count of 4 > 3, so it is unchecked again and the listener is not called.
            if(getMaxSelectableValue() != 0 && getSelectedCount() > getMaxSelectableValue()){
                ((AppCompatCheckBox) v).setChecked(false);
                return;
            }
        }
        selectFilterOnClickInterface.onClickSelectCell(v);
    }

    private void unCheckSelectAllButton(View v, boolean unCheckAllothers) {

        setFirstRowAppearance(R.string.multiselect_first_row_text, false, R.color.colorGreyLight_2);

        // Only the select-all path passes true, which clears the other cells as well.
        if (unCheckAllothers)
            toggleAllOthers((AppCompatCheckBox) v, false);
    }

    /**
     * @param txt
     * @param status
     * @param col
     */
    private void setFirstRowAppearance(int txt, boolean status, int col) {
        firstRow.setText(txt);
        firstRow.setChecked(status);
    }

    @Override
    protected void setSelectAllRow() {

        // initialize linear layout for first row "select all"
        LinearLayout rowLayout = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.generic_ui_element_h_checkbox_row, this, false);
        // The row holds only the select-all checkbox, so its weight sum is 1 rather than a per-row
        // cell count.
        rowLayout.setWeightSum(1);
        initSelectAllButton();
        rowLayout.addView(firstRow);
        // This row is added to the view but not to rows, so updateDataSource and toggleAllOthers
        // never see it; call this before setDataSource so it sits above the cells.
        this.addView(rowLayout);
    }


    /**
     * add selection checkbox with listener
     */
    private void initSelectAllButton() {
        firstRow = null;
        firstRow = (AppCompatCheckBox) LayoutInflater
                .from(context).inflate(R.layout.generic_ui_element_h_checkbox, this, false);

        // toggleAllOthers calls getTag().toString() on this checkbox, so it needs a tag; a random
        // tag matches no cell, and every cell is toggled.
        firstRow.setTag(UUID.randomUUID().toString());
        firstRow.setGravity(Gravity.CENTER);
        firstRow.setText(R.string.multiselect_first_row_text);

        firstRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllButtonPressed(view);
            }
        });
    }

    private void selectAllButtonPressed(View v) {
        if (v instanceof AppCompatCheckBox) {
            if (((AppCompatCheckBox) v).isChecked()) {

                checkSelectAllButton((AppCompatCheckBox) v);
            } else {
                unCheckSelectAllButton(v, true);
            }
        }
    }


    private void checkSelectAllButton(AppCompatCheckBox v) {
        // The label switches to its unselect text while every cell is checked.
        firstRow.setText(R.string.multiselect_first_row_text_unselect);
        toggleAllOthers(v, true);
    }
}
