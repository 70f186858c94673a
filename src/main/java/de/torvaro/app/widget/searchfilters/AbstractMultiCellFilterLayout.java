package de.torvaro.app.widget.searchfilters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.torvaro.app.R;
import de.torvaro.app.model.filter.WidgetCellValue;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Template Class for MultiFilterLayout<br>
 * contains all the code which is common across all of them
 *
 */
abstract public class  AbstractMultiCellFilterLayout extends LinearLayout {
    /**
     * Landscape rows always hold 3 cells. Portrait rows use the narrow count unless a label is too
     * long or too few cells remain, in which case they use the wide count of 2.
     */
    private static final int DefaultElementsPerRowLandscape = 3;
    private static final int DefaultElementsPerRowPortraitWide = 2;
    /**
     * Not final because the one-argument constructor replaces it with a resource value. The
     * AttributeSet constructors keep 2.
     */
    private int DefaultElementsPerRowPortraitNarrow = 2;


    /**
     * A label longer than this many characters in the next portrait row forces that row to the
     * wide count.
     */
    private static final int MaxCharacterBreakPointNarrowView = 15;
    // row layouts that hold the buttons
    final ArrayList<LinearLayout> rows = new ArrayList<>();
    // text view to display the filter name
    TextView title;
    // passed list of text which will be displayed on the buttons
    ArrayList<WidgetCellValue> wCells;

    final Context context;

    // labels of the selected cells
    ArrayList<String> selectedData;

    // passed min and max values
    int[] minMaxValues;


    /**
     * Receives a cell click once the concrete filter has accepted it.
     */
    public interface SelectFilterOnClickInterface {
        public void onClickSelectCell(View v);
    }

    public SelectFilterOnClickInterface selectFilterOnClickInterface;


    public AbstractMultiCellFilterLayout(Context context) {
        super(context);

        // Only this constructor reads the resource, so views inflated from XML keep the default of
        // 2.
        DefaultElementsPerRowPortraitNarrow = context.getResources().
                getInteger(R.integer.default_multiselect_elements_per_row_narrow);
        this.context =context;
    }

    /**
     * Constructor for general use of field elements
     *
     * @param context
     * @param attrs
     */
    public AbstractMultiCellFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public AbstractMultiCellFilterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * add data source
     */
    public void setDataSource(ArrayList<WidgetCellValue> cells) {
        this.wCells = cells;
        addDataSourceToFilter();
    }


    /**
     * create the default layout , including a title and a checkbox in the default UI
     */
    protected void initializeFilter() {
        setOrientation(LinearLayout.VERTICAL);

        title = (TextView) LayoutInflater.from(context).inflate(R.layout.multiselect_filter_title_textview, this, false);
        this.addView(title);

    }

    /**
     * set the title of the filter
     *
     * @param Title
     */
    public void setWidgetTitle(String Title) {
        title.setText(Title);
    }


    /**
     * Determines the UI layout based on the passed data source.
     */
    private void addDataSourceToFilter() {
        // Orientation is read only while the rows are built. After a rotation,
        // setRotatedDataSource maps values onto the cells that already exist by position.
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        int elementCount = wCells.size();
        // index of the row to fill next
        int currentRow = 0;
        // initialize count variable for iteration
        int count = 0;

        // As long as we have elements left
        while (count < elementCount) {

            // holds the elements per row which may vary depending on the orientation and the text lengths
            int elementsPerRow = DefaultElementsPerRowLandscape;

            if (portrait) {
                elementsPerRow = DefaultElementsPerRowPortraitNarrow;

                // if potentially enough elements are left to fill the whole row
                if (DefaultElementsPerRowPortraitNarrow + count <= elementCount) {
                    // check if the next elements per row are really the ones to use
                    for (int i = 0; i < DefaultElementsPerRowPortraitNarrow; i++) {
                        // Only the cells that would share this row are checked, from count to
                        // count + narrow - 1.
                        if (wCells.get(count + i).getLabel().length()
                                > MaxCharacterBreakPointNarrowView) {
                            // If one of the elements is larger as the breakpoint set it back to 2 elements
                            elementsPerRow = DefaultElementsPerRowPortraitWide;
                            break;
                        }
                    }
                } else {
                    elementsPerRow = DefaultElementsPerRowPortraitWide;
                }
            }

            // create the layout for the next row
            LinearLayout current = getRowLayout(currentRow, elementsPerRow);

            // Cells are taken in list order, so cell n in row order matches wCells.get(n).
            // updateDataSource and setRotatedDataSource rely on this.
            for (int i = 0; i < elementsPerRow; i++) {
                // If we have more data elements available, add them to the row
                if (count < elementCount) {
                    // hold the current element information
                    final WidgetCellValue currName = wCells.get(count);

                    // add current elements to the row
                    current.addView(addcell(current, currName));
                    count += 1;
                } else {
                    // !!! the last row of buttons did not have the same amount of rows as the previous ones !!!

                    // adapt the layout paramters
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) current.getLayoutParams();
                    // compute the margin to be added to the right of the layout so that the text elements will
                    // be of the same size as the ones above them
                    float defaultMargin = getResources().
                            getDimension(R.dimen.generic_ui_element_default_margin);
                    // Two margins per missing cell. For 3 per row with one cell placed, i is 1,
                    // giving (3 - 1) * 2 = 4 default margins on the right.
                    int numberOfMissingMargins = (elementsPerRow - i) * 2;
                    // add the margin computed beforehand
                    params.setMargins(0, 0, (int) (defaultMargin * numberOfMissingMargins), 0);

                    // apply the layout parameters to the last row
                    current.setLayoutParams(params);

                    // break the for loop as the last row is now set
                    break;
                }
            }

            // Each pass fills exactly one row, so the row index moves on even when the row is only
            // partly filled.
            currentRow++;
        }
    }

    /**
     * gets called when the filter is initialized, return the custom layout of the cell specified by user
     *
     * @return
     */
    abstract protected int getCellLayoutID();


    /**
     * adds user specific drawables to the checkbox, called during initialization
     *
     * @param v
     * @param block
     */
    abstract protected void addRightDrawable(final AppCompatCheckBox v, WidgetCellValue block);


    /**
     * Returns the layout where the filter buttons for a row should be added.
     *
     * @param rowToLoad         row to load
     * @param elementsPerRow    elements per row
     * @return
     */
    private LinearLayout getRowLayout(int rowToLoad, int elementsPerRow) {
        // Creates every row up to the requested index. The weight sum is set only when a row is
        // created, so a reused row keeps its earlier value.
        while (rowToLoad >= rows.size()) {

            LinearLayout rowLayout = (LinearLayout) LayoutInflater
                    .from(context).inflate(R.layout.generic_ui_element_h_checkbox_row, this, false);

            rowLayout.setWeightSum(elementsPerRow);

            rows.add(rowLayout);
            this.addView(rowLayout);
        }
        return rows.get(rowToLoad);
    }


    /**
     * tint the button of the cell
     *
     * @param v
     * @param col color value
     */
    public void setCellTint(AppCompatCheckBox v, int col) {
        // Lollipop and newer use the framework button tint. Older versions go through the
        // AppCompat support tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            v.setButtonTintList(android.content.res.ColorStateList.valueOf(col));
        else {
            ColorStateList colorStateList = android.content.res.ColorStateList.valueOf(col);
            v.setSupportButtonTintList(colorStateList);
        }
    }

    /**
     * create a cell for the given row
     *
     * @param row
     * @param block
     */
    private AppCompatCheckBox addcell(LinearLayout row, WidgetCellValue block) {
        AppCompatCheckBox cell = (AppCompatCheckBox) LayoutInflater
                .from(row.getContext()).inflate(getCellLayoutID(), row, false);

        // The random tag lets toggleAllOthers tell cells apart even when two cells have the same
        // label.
        cell.setTag(UUID.randomUUID().toString());
        cell.setText(block.getLabel());
        cell.setChecked(block.getCurrentValue());
        addRightDrawable(cell, block);
        // Checked cells are tinted white and unchecked ones light grey. setCheckedOrUnChecked uses
        // the same rule.
        if (block.getCurrentValue())
            setCellTint(cell, Color.WHITE);
        else
            setCellTint(cell, ContextCompat.getColor(context, R.color.colorGreyLight_2));

        cell.setOnClickListener(changeListener);
        return cell;
    }


    /**
     * The Button OnClick Listener calls this method
     * Each filter has its own custom implementation
     *
     * @param v
     */
    abstract public void onClickButtons(View v);

    // call back method
    final View.OnClickListener changeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickButtons(v);
        }
    };

    /**
     * adds the first row (select all), if the filter has one
     */
    abstract protected void setSelectAllRow();

    /**
     * copies the checked state of the cells into the data source
     */
    protected void updateDataSource() {
        // count runs on across rows, so it indexes wCells in the same order the cells were added.
        // wCells needs at least as many entries as there are cells.
        for (int i = 0, count = 0; i < rows.size(); i++) {
            int childCountRow = rows.get(i).getChildCount();
            for (int j = 0; j < childCountRow; j++, count++) {
                AppCompatCheckBox cb = (AppCompatCheckBox) rows.get(i).getChildAt(j);
                if (cb.isChecked()) {
                    wCells.get(count).setCurrentValue(true);
                } else
                    wCells.get(count).setCurrentValue(false);
            }
        }
    }

    /**
     * Returns the same list that was passed in, with its values overwritten from the checkboxes.
     */
    public ArrayList<WidgetCellValue> getUpdatedDataSource() {
        updateDataSource();
        return wCells;
    }

    /**
     * return how many  are selected
     *
     * @return
     */
    public int getSelectedCount() {
        // Syncs first, so the count already includes the checkbox state changed by the current
        // click.
        updateDataSource();
        return findSelectedCount();
    }

    protected int findSelectedCount() {
        // Rebuilt on every call. It stays null until a count has been taken.
        selectedData = new ArrayList<>();
        for(WidgetCellValue cell: wCells){
            if(cell.getCurrentValue())
                selectedData.add(cell.getLabel());
        }

        return selectedData.size();
    }

    /**
     * set all the rows and cells to checked/unchecked except the one with Tag same as current
     *
     * @param current
     */
    protected void toggleAllOthers(AppCompatCheckBox current, boolean isCheck) {

        for (int i = 0; i < rows.size(); i++) {
            int childCountRow = rows.get(i).getChildCount();
            for (int j = 0; j < childCountRow; j++) {
                AppCompatCheckBox cb = (AppCompatCheckBox) rows.get(i).getChildAt(j);
                // Skips only the cell with the same tag as current. Every other cell in every row
                // is set to isCheck.
                if (cb.getTag().toString().equals(current.getTag().toString()))
                    continue;
                setCheckedOrUnChecked(isCheck, cb);
            }
        }
    }

    /**
     * The checked state and the tint are always changed together so they stay in step.
     */
    private void setCheckedOrUnChecked(boolean isCheck, AppCompatCheckBox cb) {
        if (isCheck) {
            cb.setChecked(true);
            setCellTint(cb, ContextCompat.getColor(context, R.color.colorWhite));
        } else {
            cb.setChecked(false);
            setCellTint(cb, ContextCompat.getColor(context, R.color.colorGreyLight_2));
        }

    }

    /**
     * Replaces the list and copies its values onto the existing cells by position. No rows are
     * rebuilt.
     */
    public void setRotatedDataSource(ArrayList<WidgetCellValue> rotatedDataSource) {
        this.wCells = rotatedDataSource;

        for (int i = 0, count = 0; i < rows.size(); i++) {
            int childCountRow = rows.get(i).getChildCount();
            for (int j = 0; j < childCountRow; j++, count++) {
                AppCompatCheckBox cb = (AppCompatCheckBox) rows.get(i).getChildAt(j);
                boolean isChecked = wCells.get(count).getCurrentValue();
                setCheckedOrUnChecked(isChecked, cb);

            }
        }

    }

    /**
     * setMinMaxValues must be called first. Index 0 holds the minimum and index 1 the maximum.
     */
    public int getMinSelectableValue() {
        return minMaxValues[0];
    }

    public int getMaxSelectableValue() {
        return minMaxValues[1];
    }

    public void setMinMaxValues(int[] minMaxValues) {
        this.minMaxValues = minMaxValues;
    }


}
