/*
 * Couples a radio-group filter configuration with a RadioGroupFilterView. The constructor fills
 * the fields from the config, and createView, called lazily through getView, gives the view its
 * title, values and min/max limits and makes this object the receiver of cell clicks. Selecting a
 * cell logs a radio-group analytics event and triggers the put callback with shouldTriggerSearch.
 * Saving, restoring and fetching updated data all go through rSelect, which is null until the view
 * has been created.
 */
package de.torvaro.app.widget.filter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import de.torvaro.app.model.filter.FilterValues;
import de.torvaro.app.model.filter.WidgetCellFilterConfig;
import de.torvaro.app.tool.TorvaroAnalyticsManager;
import de.torvaro.app.widget.searchfilters.AbstractMultiCellFilterLayout;
import de.torvaro.app.widget.searchfilters.RadioGroupFilterView;

import java.util.ArrayList;

import org.parceler.Parcels;

public class RadioGroupFilter extends FilterElement implements
        AbstractMultiCellFilterLayout.SelectFilterOnClickInterface {

    private RadioGroupFilterView rSelect;

    //constructor
    public RadioGroupFilter(Context context, boolean shouldTriggerSearch, String templateid, WidgetCellFilterConfig filterelement, String type, TorvaroAnalyticsManager analyticsManager) {
        super(context, shouldTriggerSearch, templateid, analyticsManager);
        this.values = filterelement.getValues();
        this.title = filterelement.getLabel();
        this.type = type;
        this.minmaxValues = filterelement.getMinMaxValues();
    }

    @Override
    protected View createView() {
        rSelect = new RadioGroupFilterView(context);
        rSelect.selectFilterOnClickInterface = this;
        // Full parent width, height fitting the content.
        rSelect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rSelect.setWidgetTitle(title);
        rSelect.setDataSource((ArrayList)values);



        rSelect.setMinMaxValues(minmaxValues);

        return rSelect;
    }


    //implementation of the select-filter view on click listener
    @Override
    public void onClickSelectCell(View v)
    {
        // Logs first, then sends; the callback interface has to be set by this point.
        analyticsManager.filterRadioGroupItemClicked(templateid);
        callServerForPut();
    }



    /**
     * Values are replaced by the view's current data source before wrapping, so the field matches
     * what was saved.
     */
    public Parcelable saveStateOfData()
    {

        values = new ArrayList<>();
        values = rSelect.getUpdatedDataSource();

        return Parcels.wrap(values);
    }

    public void applySavedStateData(Parcelable savedData)
    {
        values = new ArrayList<>();
        values = (ArrayList)Parcels.unwrap(savedData);
        rSelect.setRotatedDataSource((ArrayList)values);
    }

    /**
     * Same refresh as saveStateOfData, but returns the view's list without wrapping it.
     */
    public ArrayList<? extends FilterValues> getUpdatedData()
    {
        values = new ArrayList<>();
        values = rSelect.getUpdatedDataSource();
        return values;
    }
}
