/*
 * Connects a from/to numeric filter with a RangeFilterView. values is expected to hold two
 * FromToValue entries, index 0 for the lower bound and index 1 for the upper, each with a label
 * and an optional current value. createView copies them into the view, every text change is logged
 * and sent through the put callback, and saving and fetching copy the view's numbers back into
 * those two entries.
 */
package de.torvaro.app.widget.filter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import de.torvaro.app.model.filter.FilterValues;
import de.torvaro.app.model.filter.FromToFilterConfig;
import de.torvaro.app.model.filter.FromToValue;
import de.torvaro.app.tool.TorvaroAnalyticsManager;
import de.torvaro.app.widget.searchfilters.RangeFilterView;

import java.util.ArrayList;

import org.parceler.Parcels;

public class RangeFilter extends FilterElement implements RangeFilterView.RangeFilterViewInterface {

    private RangeFilterView rFilter;


    //constructor
    public RangeFilter(Context context, boolean shouldTriggerSearch, String templateid, FromToFilterConfig filterelement, String type, TorvaroAnalyticsManager analyticsManager) {
        super(context, shouldTriggerSearch, templateid, analyticsManager);
        // No min/max limits are read here, unlike the select filters.
        this.values = filterelement.getValues();
        this.title = filterelement.getLabel();
        this.type = type;
    }

    @Override
    protected View createView() {
        rFilter = new RangeFilterView(context);
        rFilter.rangeFilterViewInterface = this;

        // A null current value stays null, so the view gets no starting number for that bound.
        Float current_value_from = null;
        String fromLabel, toLabel;

        if (((FromToValue) values.get(0)).getCurrentValue() != null)
            current_value_from = ((FromToValue) values.get(0)).getCurrentValue();

        fromLabel = ((FromToValue) values.get(0)).getLabel();

        Float current_value_to = null;

        if (((FromToValue) values.get(1)).getCurrentValue() != null)
            current_value_to = ((FromToValue) values.get(1)).getCurrentValue();

        toLabel = ((FromToValue) values.get(1)).getLabel();

        rFilter.setValues(title, current_value_from, fromLabel, current_value_to, toLabel);

        return rFilter;
    }


    //implementation of the RangeFilterView listener method onTextValueChanged
    public void onTextValueChanged(Float from, Float to) {
        // from and to are not used here; the new numbers are read from the view when the data is
        // saved or fetched.
        analyticsManager.filterFromToInputChanged(templateid);
        callServerForPut();
    }




    /**
     * Writes the view's numbers into the two existing entries in place and wraps that same list.
     */
    public Parcelable saveStateOfData() {

        ((FromToValue) values.get(0)).setCurrentValue(rFilter.getFromValue());
        ((FromToValue) values.get(1)).setCurrentValue(rFilter.getToValue());

        return Parcels.wrap(values);
    }

    @Override
    public void applySavedStateData(Parcelable savedData) {

        // This local list shadows the field, so only the view is updated; the field entries change
        // again on the next save or fetch.
        ArrayList<FromToValue> values = (ArrayList<FromToValue>) Parcels.unwrap(savedData);

        String fromLabel, toLabel;

        Float From = values.get(0).getCurrentValue();
        fromLabel = values.get(0).getLabel();

        Float To = values.get(1).getCurrentValue();
        toLabel = values.get(1).getLabel();


        rFilter.setValues(title, From, fromLabel, To, toLabel);
    }

    /**
     * Returns the field list itself after updating it, so callers share it with this element.
     */
    @Override
    public ArrayList<? extends FilterValues> getUpdatedData() {

        ((FromToValue) values.get(0)).setCurrentValue(rFilter.getFromValue());
        ((FromToValue) values.get(1)).setCurrentValue(rFilter.getToValue());

        return values;
    }
}
