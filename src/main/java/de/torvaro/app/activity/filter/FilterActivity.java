/*
 * Shows a screen of filter widgets built from filter definitions passed in the launching intent,
 * and keeps a result-count button in step with them. onCreate unwraps the definitions, stream and
 * request parameters, sorts range, radio or multi-select widgets into required and optional lists,
 * and asks the presenter for the count. Widgets get this activity as their change callback;
 * putFilterCall gathers all values and schedules a delayed background service call, after which a
 * broadcast or the PUT success callback re-requests the count if a search was asked for. The reset
 * menu item schedules a delete, after which definitions are reloaded and widgets rebuilt.
 */
package de.torvaro.app.activity.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.Manifest;
import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.model.HoomsRequestParams;
import de.torvaro.app.model.Stream;
import de.torvaro.app.model.filter.FilterData;
import de.torvaro.app.model.filter.FilterValues;
import de.torvaro.app.model.filter.FromToFilterConfig;
import de.torvaro.app.model.filter.GDFilter;
import de.torvaro.app.model.filter.GDFilterRequest;
import de.torvaro.app.model.filter.HoomListCountResponse;
import de.torvaro.app.model.filter.WidgetCellFilterConfig;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.FilterPresenter;
import de.torvaro.app.receivers.PutFilterDataService;
import de.torvaro.app.widget.filter.FilterElement;
import de.torvaro.app.widget.filter.MultiSelectFilter;
import de.torvaro.app.widget.filter.RadioGroupFilter;
import de.torvaro.app.widget.filter.RangeFilter;
import de.torvaro.app.widget.searchfilters.FilterRowLayout;
import de.torvaro.app.widget.searchfilters.OptionalFilterRowLayout;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * The presenter is obtained through getPresenter and cast to FilterPresenter wherever a count,
 * filter load or delete request is made.
 */
@RequiresPresenter(FilterPresenter.class)
public class FilterActivity extends AbstractBaseActivity implements CompoundButton.OnCheckedChangeListener, FilterElement.FilterDataChangeApiCallInterface {

    /**
     * Extra keys shared with callers: the launching intent supplies the filter array, stream,
     * request parameters and active flag, and the result carries the stream and the changed flag.
     */
    public static final String ARG_HOOM_REQUEST_PARAMS = "request_params";
    public static final String ARG_PARENT_STREAM = "parent_stream";
    /**
     * Type strings from the filter definitions that choose which widget setFilterTypeByResponse
     * builds; any other type builds nothing.
     */
    public static final String FILTER_TYPE_FROMTO = "from_to_input";
    public static final String FILTER_TYPE_WIDGET_CELL = "multiselect";
    public static final String ARG_FILTER_ARRAY = "FILTER_DATA_ARRAY";
    public static final String ARG_IS_FILTER_ACTIVE = "isFilterActive";
    public static final String ARG_FILTER_CHANGED = "filter_changed";
    public static final int RC_OPEN_FILTER = 6666;
    /**
     * Filter definitions from the intent, replaced after a reset; initWidgets iterates them, so
     * they must be set before it runs.
     */
    ArrayList<FilterData> FDarray;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set by any widget change or reset; reported to analytics and returned under
     * ARG_FILTER_CHANGED.
     */
    public boolean filterDataChanged = false;
    @Bind(R.id.filterLayout)
    LinearLayout filterLayout;
    @Bind(R.id.optionalFilterLayout)
    LinearLayout optionalFilterLayout;
    @Bind(R.id.filter_activity_result_button)
    Button resultButton;
    @Bind(R.id.more_options_switch)
    SwitchCompat moreOptionsSwitch;
    @Bind(R.id.filterScrollView)
    ScrollView filterScrollView;
    @Bind(R.id.more_options_layout)
    RelativeLayout moreOptionsSection;
    /**
     * Request parameters reused unchanged for every count request.
     */
    HoomsRequestParams params;
    Stream parentStream;
    private static final String RESULT_BUTTON_RESPONSE = "result_button_response";
    private static final String ROATION_STATE_DESCRIPTOR = "inRotation";
    /**
     * Key prefixes; the widget's index in its list is appended, so restoring relies on the widgets
     * being rebuilt in the same order they were saved.
     */
    private static final String WIDGETS_STATE_DATA = "widget_state_data";
    private static final String OPTIONAL_WIDGETS_STATE_DATA = "opt_widget_state_data";
    private static final String IS_FILTER_SHOULD_TRIGGER_SEARCH = "shouldTriggerSearch";
    /**
     * True only while state is being saved or restored, so putFilterCall ignores any widget
     * callbacks made during that window.
     */
    private boolean inRotation = false;
    /**
     * Accumulates whether any pending change asks for a new count; cleared when the count is
     * re-requested after the PUT succeeds or the response broadcast arrives.
     */
    private boolean shouldTriggerSearch = false;
    ArrayList<FilterElement> widgetArray = new ArrayList<>();
    ArrayList<FilterElement> widgetArrayOptionals = new ArrayList<>();
    /**
     * Latest collected widget values; runnableForPut reads this field when it runs.
     */
    ArrayList<FilterValues> apiList = new ArrayList<>();
    /**
     * Last count label from the server, kept across recreation and reapplied in onCreate.
     */
    String resultButtonTextResponse = null;
    private MenuItem menu_reset_filter;
    private boolean isFilterActive = false;
    private BroadcastReceiver onFilterResponseSuccess = null;
    private final IntentFilter intentFilterResponseSuccess = new IntentFilter("de.torvaro.app.RECEIVE_FILTER_RESPONSE");

    /**
     * Posts to the thread that constructs the activity; used to delay and debounce the PUT and
     * delete requests.
     */
    final Handler handler = new Handler();
    // Sends the collected filter values to the server through the background service
    final Runnable runnableForPut = new Runnable() {
        @Override
        public void run() {
            // Explicit component intent with the SYNC action; stream id and apiList are read when
            // the runnable runs, so the values sent are those of the latest putFilterCall.
            Intent i = new Intent("android.intent.action.SYNC", null, context, PutFilterDataService.class);
            Bundle extras = new Bundle();
            extras.putString("streamid", parentStream.getStreamId());
            extras.putParcelable("gdFilterRequest", Parcels.wrap(apiList));
            i.putExtras(extras);
            startService(i);
        }
    };


    /**
     * Delayed by the same setting as the PUT; onDeleteFilterSuccess then reloads the definitions
     * and the count.
     */
    final Runnable runnableForDelete = new Runnable() {
        @Override
        public void run() {
            ((FilterPresenter) getPresenter()).deleteFilter(parentStream.getStreamId());
        }
    };

    /**
     * Binding must precede initToolbar, which reads the toolbar field. Without intent extras no
     * widgets are built and no count is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        initToolbar();

        Bundle extras = null;

        // Only the button label is read here; widget values are restored later in
        // onRestoreInstanceState, after initWidgets has recreated the widgets.
        if (savedInstanceState != null) {
            resultButtonTextResponse = savedInstanceState.getString(RESULT_BUTTON_RESPONSE);
        }


        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                FDarray = Parcels.unwrap(extras.getParcelable(ARG_FILTER_ARRAY));
                parentStream = Parcels.unwrap(extras.getParcelable(ARG_PARENT_STREAM));
                params = Parcels.unwrap(extras.getParcelable(ARG_HOOM_REQUEST_PARAMS));
                isFilterActive = extras.getBoolean(ARG_IS_FILTER_ACTIVE);
            }
        }

        if (extras != null) {
            initWidgets();
            addEventListeners();
            if (resultButtonTextResponse != null) {
                resultButton.setText(resultButtonTextResponse);
            }

            ((FilterPresenter) getPresenter()).getHoomsListCount(params.getLocationid(), params.getPosition(), params.getRadius(), params.getFilter(), params.getStreamid(), true);

        }

    }


    /**
     * Builds the receiver when none exists and registers it with the INTERNAL_BROADCAST
     * permission, so only senders holding it are delivered. onStop unregisters and nulls it, so
     * each onStart builds a fresh receiver and registrations stay paired.
     */
    private void startOnFilterResponseSuccessReciever() {
        if (onFilterResponseSuccess == null) {
            onFilterResponseSuccess = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    logger.log(TAG, "WE HAVE THE RESOPONSE IN ACTIVITY");
                    // The flag is cleared before the request so the PUT success callback does not
                    // ask for the count a second time.
                    if (shouldTriggerSearch) {
                        shouldTriggerSearch = false;
                        ((FilterPresenter) getPresenter()).getHoomsListCount(params.getLocationid(), params.getPosition(), params.getRadius(), params.getFilter(), params.getStreamid(), true);
                    }
                }
            };
        }

        registerReceiver(onFilterResponseSuccess, intentFilterResponseSuccess, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    /**
     * Refreshes the reset item and, while a filter is active, the count; this also runs right
     * after onCreate, which has already requested the count once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateResetFilterButton();
        if (isFilterActive) {
            ((FilterPresenter) getPresenter()).getHoomsListCount(params.getLocationid(), params.getPosition(), params.getRadius(), params.getFilter(), params.getStreamid(), true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (onFilterResponseSuccess != null) {
            unregisterReceiver(onFilterResponseSuccess);
            onFilterResponseSuccess = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startOnFilterResponseSuccessReciever();
        analyticsManager.screenView("Filter");
    }

    private void addEventListeners() {
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event records whether any filter data changed before the screen
                // closes with its result.
                analyticsManager.filterShowResultsClicked(filterDataChanged);
                destroyActivity();
            }
        });
        moreOptionsSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * The result button and the back paths all finish through here, returning RESULT_OK with the
     * stream (whose filter-active flag may have changed on this screen) and the changed flag. The
     * slide animation is applied right after finish.
     */
    private void destroyActivity() {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putParcelable(ARG_PARENT_STREAM, Parcels.wrap(parentStream));
        b.putBoolean(ARG_FILTER_CHANGED, filterDataChanged);
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.slidetobottom_in, R.anim.slidetobottom_out);
    }

    /**
     * An initial back press (repeat count 0) goes to onBackPressed so the result is set; other
     * keys and repeated presses fall to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean wasHandled = false;
        if (Integer.parseInt(Build.VERSION.SDK) > 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                    (event.getRepeatCount() == 0)) {
                onBackPressed();
                wasHandled = true;
            }
        }
        wasHandled = (wasHandled) ? wasHandled : super.onKeyDown(keyCode, event);
        return wasHandled;
    }

    @Override
    public void onBackPressed() {
        analyticsManager.filterBackButtonClicked(filterDataChanged);
        destroyActivity();
    }

    /**
     * Widgets already exist from onCreate, so saved values are pushed into them by index while
     * inRotation is true, keeping change callbacks from scheduling a PUT. The stream from the
     * bundle replaces the intent's copy, keeping the filter-active flag set in the previous
     * instance.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        inRotation = savedInstanceState.getBoolean(ROATION_STATE_DESCRIPTOR);
        if (widgetArray.size() > 0) {
            getWidgetDataAfterRotation(false, savedInstanceState, widgetArray);
        }

        if (widgetArrayOptionals.size() > 0) {
            getWidgetDataAfterRotation(true, savedInstanceState, widgetArrayOptionals);
        }

        filterDataChanged = savedInstanceState.getBoolean(ARG_FILTER_CHANGED);
        shouldTriggerSearch = savedInstanceState.getBoolean(IS_FILTER_SHOULD_TRIGGER_SEARCH);

        parentStream = Parcels.unwrap(savedInstanceState.getParcelable(ARG_PARENT_STREAM));

        super.onRestoreInstanceState(savedInstanceState);
        inRotation = false;
    }

    /**
     * A null response keeps the previous label; the button is set either way, so with no earlier
     * label its text is set to null.
     */
    public void onLoadHoomsCountSuccess(HoomListCountResponse result) {
        if (result != null) {
            resultButtonTextResponse = result.getButtonlabel();
        }
        resultButton.setText(resultButtonTextResponse);
    }

    /**
     * Only clears the stored label; the button keeps its current text until the next success.
     */
    public void onLoadHoomsCountError(int errorCode) {
        resultButtonTextResponse = null;
    }

    /**
     * The returned request is not read; only a pending search request triggers a new count.
     */
    public void onPutFiltersSuccess(GDFilterRequest result) {

        if (shouldTriggerSearch) {
            shouldTriggerSearch = false;
            ((FilterPresenter) getPresenter()).getHoomsListCount(params.getLocationid(), params.getPosition(), params.getRadius(), params.getFilter(), params.getStreamid(), true);
        }
    }

    /**
     * Appends the numeric code to the load-error string, e.g. code 500 gives the message followed
     * by ". code: 500".
     */
    public void onPutFiltersError(int errorCode) {
        String message = res.getString(R.string.error_loading_filters);
        uiManager.showToastShortSuccess(message + ". code: " + errorCode);
    }

    /**
     * After a reset, requests fresh definitions (rebuilt in onGetFiltersSuccess) and a fresh
     * count, then marks the stream inactive and disables the reset item.
     */
    public void onDeleteFilterSuccess() {
        ((FilterPresenter) getPresenter()).getFilters(parentStream.getStreamId());
        ((FilterPresenter) getPresenter()).getHoomsListCount(params.getLocationid(), params.getPosition(), params.getRadius(), params.getFilter(), params.getStreamid(), true);
        parentStream.getGd_filter().setFilteractive(false);
        isFilterActive = false;
        updateResetFilterButton();
    }

    /**
     * Replaces the definitions and rebuilds every widget from scratch, so values held by the old
     * widgets are dropped.
     */
    public void onGetFiltersSuccess(GDFilter result) {

        FDarray = null;
        FDarray = result.getFilter();

        String message = res.getString(R.string.filter_reset_successful);
        uiManager.showToastShortSuccess(message);
        initWidgetsAfterDeletion();
    }

    public void onGetFiltersError(int errorCode) {
        String message = res.getString(R.string.error_loading_filters);
        uiManager.showToastShortSuccess(message + ". code: " + errorCode);
    }

    /**
     * Opaque (alpha 255) when enabled and partly transparent (130 of 255) when disabled;
     * menu_reset_filter is only assigned in initToolbar when a toolbar is present.
     */
    public void updateResetFilterButton() {
        if (isFilterActive) {
            menu_reset_filter.setEnabled(true);
            menu_reset_filter.getIcon().setAlpha(255);
        } else {
            menu_reset_filter.setEnabled(false);
            menu_reset_filter.getIcon().setAlpha(130);
        }
    }

    /**
     * Fresh lists replace the old ones so putFilterCall no longer collects from discarded widgets;
     * the old rows are removed before initWidgets adds new ones.
     */
    private void initWidgetsAfterDeletion() {
        widgetArray = new ArrayList<>();
        widgetArrayOptionals = new ArrayList<>();
        apiList = new ArrayList<>();
        filterLayout.removeAllViews();
        optionalFilterLayout.removeAllViews();
        resultButton.setText(context.getString(R.string.show_filter_results));

        initWidgets();
    }

    /**
     * Each definition is sorted into the required or optional list first, then rows are added; the
     * more-options section is hidden when no optional widget was built.
     */
    private void initWidgets() {
        for (FilterData element : FDarray) {
            String type = element.getType();
            boolean optional = element.isOptional();
            setFilterTypeByResponse(element, type, optional);
        }
        setMoreOptionsSectionsVisibility();
        addWidgetRowsToLayout();
        updateResetFilterButton();
    }

    /**
     * Navigation taps go through onBackPressed so the result is set.
     */
    private void initToolbar() {
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.toolbar_menu_filters);
            menu_reset_filter = toolbar.getMenu().findItem(R.id.action_delete_filters);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    boolean result = true;
                    if (menuItem.getItemId() == R.id.action_delete_filters) {
                        // Cancels a pending PUT so a queued change is not sent once the reset is
                        // scheduled.
                        handler.removeCallbacks(runnableForPut);
                        filterDataChanged = true;
                        handler.postDelayed(runnableForDelete, prefsManager.getAppSettings().getCountOnlyDelay());
                        analyticsManager.filterResetFilterClicked();
                    } else {
                        result = false;
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Only ever hides; when optional widgets exist the section keeps the visibility from the
     * layout.
     */
    private void setMoreOptionsSectionsVisibility() {
        if (widgetArrayOptionals.size() == 0) {
            moreOptionsSection.setVisibility(View.GONE);
        }
    }

    /**
     * Each widget gets this activity as its change callback before being wrapped in a row;
     * optional rows go into the layout toggled by the switch.
     */
    private void addWidgetRowsToLayout() {

        for (FilterElement element : widgetArrayOptionals) {
            element.filterDataChangeApiCallInterface = this;
            OptionalFilterRowLayout fs = new OptionalFilterRowLayout(context, element);
            optionalFilterLayout.addView(fs);
        }

        for (FilterElement element : widgetArray) {
            element.filterDataChangeApiCallInterface = this;
            FilterRowLayout fs = new FilterRowLayout(context, element);
            filterLayout.addView(fs);
        }
    }

    /**
     * For example, type "multiselect" with optional true adds a radio or multi-select widget to
     * widgetArrayOptionals.
     */
    private void setFilterTypeByResponse(FilterData element, String type, boolean isOptional) {


        // A null type adds no widget, like any other unknown type.
        switch (type == null ? "" : type) {
            case FILTER_TYPE_FROMTO:
                addFromToFilter(element, isOptional);
                break;
            case FILTER_TYPE_WIDGET_CELL:
                addWidgetCellFilter(element, isOptional);
                break;
        }


    }

    private void addFromToFilter(FilterData element, boolean isOptional) {
        // The cast relies on a from_to_input definition carrying a FromToFilterConfig; the type
        // string is passed on to the widget as well.
        FromToFilterConfig config = (FromToFilterConfig) element.getFilterConfig();
        RangeFilter rangeFilter = new RangeFilter(context, element.shouldTriggerSearch(), element.getTemplateid(), config, FILTER_TYPE_FROMTO, analyticsManager);

        setWidgetsOptionalStatus(isOptional, rangeFilter);
    }

    private void addWidgetCellFilter(FilterData element, boolean isOptional) {
        WidgetCellFilterConfig config = (WidgetCellFilterConfig) element.getFilterConfig();
        FilterElement select;
        // A limit of exactly one selectable value gives a radio group; any other limit, e.g. 3,
        // gives a multi-select.
        if (config.getMax_selected_values() == 1) {
            select = new RadioGroupFilter(context, element.shouldTriggerSearch(), element.getTemplateid(), config, FILTER_TYPE_WIDGET_CELL, analyticsManager);
        } else {
            select = new MultiSelectFilter(context, element.shouldTriggerSearch(), element.getTemplateid(), config, FILTER_TYPE_WIDGET_CELL, analyticsManager);
        }
        setWidgetsOptionalStatus(isOptional, select);
    }

    private void setWidgetsOptionalStatus(boolean isOptional, FilterElement element) {
        if (isOptional) {
            widgetArrayOptionals.add(element);
        } else {
            widgetArray.add(element);
        }
    }

    /**
     * Reads keys of the form prefix plus index, e.g. widget_state_data0, widget_state_data1; the
     * parameter shadows the field, so the list passed in decides which widgets are filled.
     */
    private void getWidgetDataAfterRotation(boolean isOptional, Bundle savedInstanceState, ArrayList<FilterElement> widgetArray) {
        int position = 0;
        for (FilterElement ele : widgetArray) {
            if (!isOptional) {
                ele.applySavedStateData(savedInstanceState.getParcelable(WIDGETS_STATE_DATA + position));
            } else {
                ele.applySavedStateData(savedInstanceState.getParcelable(OPTIONAL_WIDGETS_STATE_DATA + position));
            }
            position++;
        }
    }

    /**
     * inRotation is raised while saving and written into the bundle as true, then lowered; widget
     * data is stored per index together with the stream, label and flags.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        inRotation = true;
        if (widgetArray.size() > 0) {
            outState = saveWidgetDataForRotation(widgetArray, outState, false);
        }
        if (widgetArrayOptionals.size() > 0) {
            outState = saveWidgetDataForRotation(widgetArrayOptionals, outState, true);
        }
        outState.putParcelable(ARG_PARENT_STREAM, Parcels.wrap(parentStream));

        outState.putString(RESULT_BUTTON_RESPONSE, resultButtonTextResponse);
        outState.putBoolean(ROATION_STATE_DESCRIPTOR, inRotation);
        outState.putBoolean(ARG_FILTER_CHANGED, filterDataChanged);
        outState.putBoolean(IS_FILTER_SHOULD_TRIGGER_SEARCH, shouldTriggerSearch);
        super.onSaveInstanceState(outState);
        inRotation = false;
    }

    /**
     * Fills and returns the same bundle; the two prefixes keep indices of the two lists apart,
     * e.g. index 0 in each gives widget_state_data0 and opt_widget_state_data0.
     */
    private Bundle saveWidgetDataForRotation(ArrayList<FilterElement> widgetArray, Bundle outState, boolean isOptional) {
        int position = 0;
        for (FilterElement ele : widgetArray) {
            if (!isOptional) {
                outState.putParcelable(WIDGETS_STATE_DATA + position, ele.saveStateOfData());
            } else {
                outState.putParcelable(OPTIONAL_WIDGETS_STATE_DATA + position, ele.saveStateOfData());
            }
            position++;
        }
        return outState;
    }

    /**
     * Shows or hides the optional rows; on show, it scrolls to the bottom so the revealed rows
     * come into view.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            optionalFilterLayout.setVisibility(View.VISIBLE);
            sendScrollDown();
        } else {
            optionalFilterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call cancels the pending PUT and reschedules it after getCountOnlyDelay, so rapid
     * changes send one request with the latest values. The search flag is ORed, so a change that
     * asked for a search is not lost when a later one does not.
     */
    @Override
    public void putFilterCall(boolean newShouldTriggerSearch) {
        if (!inRotation) {
            handler.removeCallbacks(runnableForPut);
            shouldTriggerSearch = shouldTriggerSearch || newShouldTriggerSearch;
            ArrayList<FilterValues> list = new ArrayList<>();
            // Values are rebuilt from every widget, required ones first, then optional ones.
            if (widgetArray.size() > 0) {
                getUpdataedWidgetData(widgetArray, list);
            }

            if (widgetArrayOptionals.size() > 0) {
                getUpdataedWidgetData(widgetArrayOptionals, list);
            }

            apiList = list;
            filterDataChanged = true;
            // The stream is marked active at once, before the server responds, so the returned
            // stream and the reset item reflect the change.
            parentStream.getGd_filter().setFilteractive(true);
            isFilterActive = true;
            updateResetFilterButton();
            handler.postDelayed(runnableForPut, prefsManager.getAppSettings().getCountOnlyDelay());
        }
    }

    /**
     * Posted so the scroll runs after layout has measured the newly shown rows; it targets the
     * bottom edge of the scroll view's first child.
     */
    private void sendScrollDown() {
        filterScrollView.post(new Runnable() {
            @Override
            public void run() {
                filterScrollView.smoothScrollTo(0, filterScrollView.getChildAt(0).getBottom());
            }
        });
    }

    /**
     * Appends rather than replaces, so the caller's list gathers values from both widget lists in
     * order.
     */
    private void getUpdataedWidgetData(ArrayList<FilterElement> widgetArray, ArrayList<FilterValues> list) {
        for (FilterElement ele : widgetArray) {
            for (FilterValues value : ele.getUpdatedData()) {
                list.add(value);
            }
        }
    }


}
