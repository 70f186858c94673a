package de.torvaro.app.widget.filter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import de.torvaro.app.model.filter.FilterValues;
import de.torvaro.app.tool.TorvaroAnalyticsManager;

import java.util.ArrayList;

/**
 * Base of one search filter control. It holds its config values, builds its view lazily and
 * reports value changes through filterDataChangeApiCallInterface.
 */
public abstract class FilterElement  {

    //The context, where this filterelement is used
    final Context context;

    //Does this filter element trigger a search
    final boolean shouldTriggerSearch;

    //values for this filter element
    ArrayList<? extends FilterValues> values;

    //minmaxValues. currently only set for multiselect and radiogroup
    int[] minmaxValues;

    //title of this filter element
    String title;

    //type of filterelement
    String type;

    //templateid
    final String templateid;

    public FilterDataChangeApiCallInterface filterDataChangeApiCallInterface;

    //the UI view of this filter element
    private View view;

    //the analytics manager
    protected final TorvaroAnalyticsManager analyticsManager;



    //constructor
    FilterElement(Context context, boolean shouldTriggerSearch, String templateid, TorvaroAnalyticsManager analyticsManager)
    {
        this.context = context;
        this.shouldTriggerSearch = shouldTriggerSearch;
        this.templateid = templateid;
        this.analyticsManager = analyticsManager;

    }

    public String getType() {return type;}


    //creates the actual view for this filter element or return the already generated view (Classes that are child from here)
    //return the view for this filter element
    public View getView()
    {
        // createView runs once per instance and subclasses set their view fields there. So getView
        // must be called before saveStateOfData, applySavedStateData or getUpdatedData.
        if (view == null)
            view = createView();
        return view;
    }

    abstract protected View createView();





    //saves the current state of values this filter element holds
    abstract public Parcelable saveStateOfData();
    //restores a previous saved state of values for this filter element
    abstract public void applySavedStateData(Parcelable savedData);
    //returns the updated data values of this filter element for further processing (e.g. set to api list)
    abstract public ArrayList<? extends FilterValues> getUpdatedData();





    //calls to the server to trigger (if selected) a ws put. this method is called from child's of this class when a value changes.
    protected void callServerForPut()
    {
        // filterDataChangeApiCallInterface must be set before the first value change, since a null
        // here throws NullPointerException.
        filterDataChangeApiCallInterface.putFilterCall(shouldTriggerSearch);
    }



    //callback interface for a data change call to the server
    //it is called from child subclass's of this class in callServerForPut
    public interface FilterDataChangeApiCallInterface<E>
    {
        /**
         * Receives the shouldTriggerSearch flag fixed at construction.
         */
        public void putFilterCall(boolean shouldTriggerSearch);
    }


}
