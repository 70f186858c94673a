/*
 * Wraps a SingleThumbSliderView as a filter element with fixed min, max and step values. The view
 * is built lazily and given its range before this object registers for slider changes, and each
 * change only sends the put callback. State is saved as one Integer progress value taken from the
 * view.
 */
package de.torvaro.app.widget.filter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import de.torvaro.app.model.filter.FilterValues;
import de.torvaro.app.tool.TorvaroAnalyticsManager;
import de.torvaro.app.widget.searchfilters.SingleThumbSliderView;

import java.util.ArrayList;

import org.parceler.Parcels;

public class SingleThumbSlider extends FilterElement implements SingleThumbSliderView.OneWaySliderViewInterface {

    private SingleThumbSliderView view;

    private final int min, max;
    private final int[] steps;



    //constructor
    public SingleThumbSlider(Context context, boolean shouldTriggerSearch, String templateid, int minLimit, int maxLimit, int[] steps,
                             String title, String type, TorvaroAnalyticsManager analyticsManager) {
        super(context, shouldTriggerSearch, templateid, analyticsManager);
        this.min = minLimit;
        this.max = maxLimit;
        this.steps = steps;
        this.title = title;
        this.type = type;
    }

    @Override
    protected View createView() {

        view = new SingleThumbSliderView(context);

        view.initialize(min, max, steps);

        view.oneWaySliderViewInterface = this;

        view.setTitle(title);

        return view;
    }



    public Parcelable saveStateOfData() {
        // The view returns its position snapped to the steps, and that number is wrapped as an
        // Integer.
        int progress = view.fixStepsandRoundedRange();
        return Parcels.wrap(progress);
    }

    public void applySavedStateData(Parcelable savedData) {
        // The saved data must be an Integer wrapped by saveStateOfData, or the cast fails.
        int progress = (Integer)Parcels.unwrap(savedData);
        view.setCorrectedRangeToSlider(progress);
    }

    /**
     * Always returns null; this element supplies no value list, so callers have to allow for null.
     */
    public ArrayList<FilterValues> getUpdatedData() {
        return null;
    }


    //implementation of the 1 way slider view interface method, onSliderValueChanged
    @Override
    public void onSliderValueChanged(int newValue)
    {
        // newValue is not used and no analytics event is logged here, unlike the other filters.
        callServerForPut();
    }
}
