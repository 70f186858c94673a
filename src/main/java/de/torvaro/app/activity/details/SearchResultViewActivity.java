/*
 * Shows the results of a text search in a paged list inside a swipe-to-refresh container, with a
 * radius slider that hides and reappears while scrolling. The query, the device position and the
 * location model come from the launch intent. loadHooms turns these, plus the stream id, into
 * request parameters for the presenter, which reports back through onLoadHoomsSuccess or
 * onLoadHoomsError. A first page (INITIAL) replaces the list and later pages (PAGINATION) append
 * to it. onCreate must build the adapter and search view before onStart attaches listeners to
 * them. List contents, query and paging state survive recreation through the saved-state bundle.
 */
package de.torvaro.app.activity.details;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SingleSelector;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.adapters.AbstractHoomsListAdpater;
import de.torvaro.app.adapters.SearchResultAdapter;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.HoomsRequestParams;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.SearchResultPresenter;
import de.torvaro.app.tool.HPLinearLayoutManager;
import de.torvaro.app.tool.TorvaroPaginationHelper;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.QueryDate;
import de.torvaro.app.widget.TorvaroSeekBar;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.Parcels;

@RequiresPresenter(SearchResultPresenter.class)
public class SearchResultViewActivity extends AbstractDrawerActivity
{
    /**
     * Intent extra keys: the query string, an android Location parcelable, and a LocationModel
     * wrapped with Parcels.
     */
    public static final String ARG_SEARCH_RESULT_QUERY = "search_query";
    public static final String ARG_CURRENT_LONGLAT = "current_latlng"; //Location object
    public static final String ARG_CURRENT_TORVARO_LOCATION = "current_location"; //LocationModel object
    /**
     * Keys for the saved-state bundle, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String IS_ADAPTER_ELEMENTS = "adapterElements";
    private static final String IS_STREAM_ID = "streamId";
    private static final String IS_SELECTED_HOOM = "selectedHoom";
    private static final String IS_LATEST_REQUEST = "latestRequest";
    private static final String IS_PAGINATION_BUNDLE = "paginationBundle";
    private static final String IS_TARGET_QUERY = "targetQuery";
    /**
     * Stream id that onCreate sets before any search is loaded from this screen.
     */
    private static final String STREAM_ID_GLOBAL = "global";
    Activity activity;

    //FIELDS
    String targetQuery;
    private Location currentLongLat = null;
    private LocationModel currentTorvaroLocation = null;
    private String streamId;
    private SearchResultAdapter adapter;
    /**
     * Single-selection mode handed to the adapter.
     */
    private final MultiSelector multiSelector = new SingleSelector();
    /**
     * Holds the page size and paging progress. Its state bundle is saved and restored with the
     * activity, so a recreated list keeps paging from where it stopped.
     */
    private final TorvaroPaginationHelper paginationHelper = new TorvaroPaginationHelper();
    private Hoom selectedHoom;
    /**
     * Light profile color last applied to the adapter. onResume compares it with the stored
     * preference to decide whether the rows must be recolored.
     */
    @ColorInt private int profileLightColor;
    /**
     * Radius of the last slider-triggered query. It starts at -1, so a first slider release with
     * any other value reloads the list.
     */
    private int lastQueriedRadius = -1;
    /**
     * Set once a result has been opened. destroyActivity then starts the master activity again
     * instead of only finishing.
     */
    boolean isItemClicked = false;
    private boolean anythingInSearchChanged = false;
    /**
     * While true, item clicks are ignored. It is set on the first click and cleared in onResume,
     * so fast repeated taps open only one screen.
     */
    public boolean preventDoubleTap = false;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;

    //REQUESTS
    private HoomsRequestParams latestRequest;

    //VIEWS AND LAYOUTS
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.search_recyclerview) RecyclerView search_recyclerview;
    @Bind(R.id.swipe_container) TorvaroSwipeRefreshLayout swipe_container;
    @Bind(R.id.hooms_info_view) TextView hooms_info_view;
    @Bind(R.id.radius_seekbar) TorvaroSeekBar radius_seekbar;
    @Bind(R.id.overlay_mask) LinearLayout overlay_layout;
    private SearchView mSearchView;

    /**
     * Adapter callback. A click on a result opens either a detail view or the message list, and a
     * click on a failed loading row retries the next page.
     */
    final SearchResultAdapter.SearchResultAdapterCallback callback = new SearchResultAdapter.SearchResultAdapterCallback() {

        @Override
        public void onItemClick(Hoom hoom, String hoomStreamId, AbstractHoomsListAdpater.IconType iconType, int[] profileColors, int position) {
            Bundle b = new Bundle();
            // Only the first tap counts until resetPreventDoubleTap runs on return.
            if(!preventDoubleTap) {
                setPreventDoubleTap();
                isItemClicked = true;
                //external link hooms open a detail view,
                //all others open the messages list
                if (iconType.equals(AbstractHoomsListAdpater.IconType.EXTERNAL_LINK)) {
                    analyticsManager.searchResultsPostClicked(hoomStreamId);
                    // Extras for the detail view: the item id, its icon type, the two profile
                    // colors and a flag marking the global search as the origin.
                    b.putString("hoomId", hoom.getHoomId());
                    b.putSerializable("hoomType", iconType);
                    b.putIntArray("profileColors", profileColors);
                    b.putBoolean("isDirectlyFromGlobalSearch", true);
                    reloadMasterActivityWithDetailsView(true, b);
                } else {
                    // Analytics always receives a stream name; items without a stream are reported
                    // as "nostream".
                    String streamid = "nostream";
                    if (hoom.getStream() != null)
                        streamid = hoom.getStream();
                    analyticsManager.hoomsClickOnHoom(streamid);
                    reloadMasterActivityWithMessageList(true, hoom, true);
                }
            }
        }

        @Override
        public void onLoadingErrorClicked() {
            onLoadMore(); //pagination
        }
    };

    /**
     * Uses GONE rather than INVISIBLE, so the seekbar gives up its space and the parent's layout
     * transition animates the change. Nothing happens while the field is null.
     */
    public void setRadiusSliderVisibility(boolean setVisible) {
        if(radius_seekbar != null)
            radius_seekbar.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_search_result_details_view);
        this.activity = this;
        // Binding must follow setContentView so the annotated fields can be found, and it must
        // precede initToolbar, which uses the bound toolbar.
        ButterKnife.bind(this);
        initToolbar();

        //Get search query
        Intent i = getIntent();
        // b stays null when the intent carries no extras. In that case none of the views below are
        // set up.
        Bundle b = null;
        if(i != null) {
            b = i.getExtras();
            if (b != null){
                targetQuery = b.getString(ARG_SEARCH_RESULT_QUERY);
                currentLongLat = b.getParcelable(ARG_CURRENT_LONGLAT);
                currentTorvaroLocation = Parcels.unwrap(b.getParcelable(ARG_CURRENT_TORVARO_LOCATION));
            }
        }

        if(b != null) {
            //Set up views
            setStreamId(STREAM_ID_GLOBAL);
            setUpRecyclerView();
            configureSearchView();

            // The page size is the maximum number of documents per query from the app settings.
            paginationHelper.setPageSize(prefsManager.getAppSettings().getMaxQueryDocs());

            //If search data wasn't restored load it from the server
            if (savedInstanceState == null) {
                if (latestRequest == null) {
                    swipe_container.setRefreshing(true);
                    loadHooms(null);
                } else {
                    HoomsRequestParams currentParams = getCurrentRequestParams();
                    if (currentParams != null && !currentParams.equals(latestRequest)) {
                        swipe_container.setRefreshing(true);
                        loadHooms(null);
                    }
                }
                //Send intent data to search view
                mSearchView.setQuery(targetQuery, true);

            } else {
                // Restored start: refill the adapter with the saved items instead of asking the
                // server.
                ArrayList<Hoom> restoredAdapterValues = Parcels.unwrap(savedInstanceState.getParcelable(IS_ADAPTER_ELEMENTS));
                adapter.addElements(restoredAdapterValues);

                // streamId was set to the global stream just above, so the saved value is only
                // read if it is still null.
                if(streamId == null)
                streamId = savedInstanceState.getString(IS_STREAM_ID);
                selectedHoom = Parcels.unwrap(savedInstanceState.getParcelable(IS_SELECTED_HOOM));
                latestRequest = Parcels.unwrap(savedInstanceState.getParcelable(IS_LATEST_REQUEST));
                targetQuery = savedInstanceState.getString(IS_TARGET_QUERY);
                // Restoring the pagination bundle lets the next scroll-triggered page continue
                // after the restored items.
                paginationHelper.restoreStateBundle(savedInstanceState.getBundle(IS_PAGINATION_BUNDLE));

                //Add search query without submitting it
                mSearchView.setQuery(targetQuery, false);
            }
        }
    }

    @Override
    protected void onStart() {
        // Listeners are attached on every start, not only once. The scroll listener replaces the
        // previous one rather than adding a second.
        super.onStart();

        //Add listeners etc.
        addViewElementListeners();
        initRangeSlider();
        configureBottomViewsAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recolor the list only when the profile color preference differs from the color the
        // adapter was last given.
        if(this.profileLightColor != this.prefsManager.getProfileLightColor()) {
            updateAdapter();
        }
        // Re-enables item clicks when the user comes back, for example from a screen opened by a
        // click.
        resetPreventDoubleTap();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK holds the API level as a string. Above ECLAIR, a first, non-repeated
        // back key press goes to onBackPressed and is consumed here.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //Catch back button
    @Override public void onBackPressed()
    {
        // The default back handling never runs; destroyActivity decides whether the master
        // activity is started again.
        destroyActivity();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);
        // Items are stored only when the adapter has values. The stream id, query and paging state
        // are always written.
        if(this.adapter != null && this.adapter.getValues() != null)
            outState.putParcelable(IS_ADAPTER_ELEMENTS, Parcels.wrap(this.adapter.getValues()));
        outState.putString(IS_STREAM_ID, streamId);
        outState.putString(IS_TARGET_QUERY, targetQuery);
        if(selectedHoom != null)
            outState.putParcelable(IS_SELECTED_HOOM, Parcels.wrap(this.selectedHoom));
        if(latestRequest != null)
            outState.putParcelable(IS_LATEST_REQUEST, Parcels.wrap(this.latestRequest));
        outState.putBundle(IS_PAGINATION_BUNDLE, this.paginationHelper.getStateBundle());
    }

    //Add listeners to view elements
    private void addViewElementListeners()
    {
        //Set colors of pull to refresh
        uiManager.setSwipeColorSchema(swipe_container);

        //Add the refresh listener to the swipe container
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHooms(null);
            }
        });

        //Add a scroll listener to the recyclerview
        search_recyclerview.removeOnScrollListener(scrollListener);
        // The listener is kept in scrollListener so the next onStart can remove it before adding a
        // new one.
        search_recyclerview.addOnScrollListener(scrollListener =
            new RecyclerView.OnScrollListener() {
                // Scroll distance summed since the last state change or slider toggle. Negative
                // values mean the list moved up.
                int offsetY = 0;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //fetch from a scroll, reset offset y
                    offsetY = 0;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //record the offsetY from latest fetch
                    offsetY += dy;
                    //if it is first item visible -> show the seekbar
                    if(paginationHelper.findFirstCompletelyVisibleItemPosition(layoutManager) == 0) {
                        setRadiusSliderVisibility(true);
                    }
                    //otherwise if scrolled above threshold up -> show the seekbar
                    else if(offsetY < -50) {
                        setRadiusSliderVisibility(true);
                        offsetY = 0;
                    }
                    //otherwise if scrolled below threshold down -> hide the seekbar
                    else if(offsetY > 50) {
                        setRadiusSliderVisibility(false);
                        offsetY = 0;
                    }
                    //check for load more callback threshold
                    if (paginationHelper.needsToLoadMore(adapter.getHoomsCount(), layoutManager)) {
                        onLoadMore();
                    }
                }
            }
        );

        //Add click and selection listeners to the listview (=recyclerview)
        adapter.setCallback(this.callback);

        //Add listener to filter radius range
        this.radius_seekbar.setOnRadiusChangedListener(
            new TorvaroSeekBar.OnRadiusChangedListener() {
                @Override
                public void onStartTrackingTouch() {
                }
                @Override
                public void onRadiusChanged(int clearUntil1km, int roundedValue) {
                }
                @Override
                public void onStopTrackingTouch(int clearUntil1km) {
                    checkIfListRefreshIsNeccessary(clearUntil1km); //refresh when finger was lifted
                }
            }
        );

    }

    /**
     * Reloads the first page when the released radius differs from the last queried one. Example:
     * with lastQueriedRadius 5, a release at 10 stores 10, logs it and reloads, while a second
     * release at 10 does nothing. With a location model the radius goes into it and into the
     * matching stored location; without one it becomes the "always on" range preference.
     */
    public void checkIfListRefreshIsNeccessary(int clearUntil1km) {
        if (this.lastQueriedRadius != clearUntil1km)
        {
            this.lastQueriedRadius = clearUntil1km; //set current distance number

            if(currentTorvaroLocation != null) {
                //Retrieve current location model and update it
                currentTorvaroLocation.setRadius(clearUntil1km);
                ArrayList<LocationModel> locations = this.prefsManager.getLocationsArray();
                // Only the first stored location with the same id is updated. The preferences are
                // written only when such an entry exists, while currentTorvaroLocation keeps the new
                // radius in memory either way.
                for (LocationModel loc : locations) {
                    if (loc.getLocationId().equals(currentTorvaroLocation.getLocationId())) {
                        loc.setRadius(clearUntil1km);

                        //Also update the location locally
                        this.prefsManager.storeLocationsArray(locations);
                        this.prefsManager.storeChosenLocation(currentTorvaroLocation);
                        break;
                    }
                }
            }
            else {
                //no location found -> "always on"
                this.prefsManager.storeInt(
                        TorvaroPreferencesManager.IntPref.LOCATION_ALWAYSONRANGE,
                        clearUntil1km);
            }
            // Analytics and the reload run whether or not a matching stored location was found.
            this.analyticsManager.hoomsRadiusChanged(clearUntil1km);
            swipe_container.setRefreshing(true);
            loadHooms(null);
        }
    }


    //Pagination listener
    public void onLoadMore() {
        // The last item's creation date is the pagination key. When the adapter returns no date,
        // no page is requested and no loading row is shown.
        Date tag = this.adapter.getLastHoomDateCreated();
        if(tag != null) {
            this.adapter.showLoadingMoreIndicator();
            loadHooms(tag);
        }
    }

    /**
     * Rereads both profile colors into the adapter's shared color array and redraws every row.
     */
    private void updateAdapter() {
        this.profileLightColor = this.prefsManager.getProfileLightColor();
        int profileHeavyColor = this.prefsManager.getProfileHeavyColor();
        this.adapter.profileColors[0] = this.profileLightColor;
        this.adapter.profileColors[1] = profileHeavyColor;
        this.adapter.notifyDataSetChanged();
    }

    //Streamid setter
    public void setStreamId(String streamdId) { this.streamId = streamdId; }

    //Recyclerview stuff
    private void setUpRecyclerView() {
        //Set up a linear layout manager for the recycler view
        this.layoutManager = new HPLinearLayoutManager(context);
        this.search_recyclerview.setLayoutManager(this.layoutManager);

        //Add the hooms adapter to this recycler view, using the current
        //multi selector and profile colors
        this.profileLightColor = this.prefsManager.getProfileLightColor();
        int profileHeavyColor = this.prefsManager.getProfileHeavyColor();
        // Index 0 holds the light color and index 1 the heavy one; updateAdapter writes the same
        // two slots.
        int[] profileColors = {this.profileLightColor, profileHeavyColor};
        String baseUrl = this.prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        adapter = new SearchResultAdapter(this.multiSelector, baseUrl, profileColors);
        this.search_recyclerview.setLayoutManager(this.layoutManager);
        this.search_recyclerview.setAdapter(adapter);
        this.search_recyclerview.setHasFixedSize(true);
        this.search_recyclerview.setNestedScrollingEnabled(true);
    }

    /**
     * Inflates the toolbar menu, gets its SearchView, expands it and wires closing, focus and
     * submit handling.
     */
    private void configureSearchView() {
        toolbar.inflateMenu(R.menu.toolbar_menu_search_result);
        MenuItem searchViewMenuItem = toolbar.getMenu().findItem(R.id.menu_search_search_result_hooms);
        this.mSearchView = (SearchView) MenuItemCompat.getActionView(searchViewMenuItem);
        // A very large max width lets the expanded search field fill the toolbar.
        this.mSearchView.setMaxWidth(100000);
        final int searchId = R.id.search_button;
        final int searchtxt = R.id.search_src_text;
        ImageView toolbarSearchIcon = (ImageView) this.mSearchView.findViewById(searchId);
        EditText toolbarSearchText = (EditText) this.mSearchView.findViewById(searchtxt);
        // The search button shows an empty drawable, and setIconified(false) keeps the field
        // expanded rather than collapsed to an icon.
        toolbarSearchIcon.setImageResource(R.drawable.empty);
        this.mSearchView.setIconified(false);

        // Closing the search view leaves the screen.
        this.mSearchView.setOnCloseListener( new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
            destroyActivity();
            return false;
            }
        });

        toolbarSearchText.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    // If focused, dim the background by showing an overlay view
                    if (hasFocus) {
                        overlay_layout.setVisibility(View.VISIBLE);
                    }
                    // Otherwise, remove the overlay as the focussed field was left
                    else {
                        overlay_layout.setVisibility(View.GONE);
                    }
                }
            });

        // Add a listener to the search field
        this.mSearchView.setOnQueryTextListener(
            new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // An empty submitted query is stored as null rather than "".
                    targetQuery = query.equals("") ? null : query;
                    swipe_container.setRefreshing(true);
                    loadHooms(null);
                    //Remove search overlay
                    overlay_layout.setVisibility(View.GONE);
                    // Returning false lets the SearchView also run its own submit handling.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            }
        );

        // Starts without focus, so the dimming overlay is not shown when the screen opens.
        mSearchView.clearFocus();
    }

    /**
     * Logs the back action. If a result was opened, it starts MasterActivity in a fresh task that
     * clears the current one, then finishes with the backward slide animation.
     */
    private void destroyActivity() {
        analyticsManager.searchResultsBackButtonClicked(isItemClicked);
        if(isItemClicked) {
            Intent i = new Intent(this.context, MasterActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        finish();
        // Must follow finish() to replace the default exit animation.
        overridePendingTransition(R.anim.slidebackward_in, R.anim.slidebackward_out);
    }

    /**
     * Built by httpHelper from the location model, position, preferences, query and stream id, the
     * same way loadHooms builds its request.
     */
    public HoomsRequestParams getCurrentRequestParams() {
        return this.httpHelper.getCurrentRequestParams(this.currentTorvaroLocation, this.currentLongLat, this.prefsManager, this.targetQuery, this.streamId);
    }

    /**
     * configures the animation of the bottom view on show/hide with {@link LayoutTransition}
     */
    private void configureBottomViewsAnimation() {
        // One animator serves all four change types: a Y translation from 0 to 1, lasting 200 ms,
        // with no start delay. It runs on the seekbar's parent whenever the seekbar is shown or
        // hidden.
        LayoutTransition transition = new LayoutTransition();
        AnimatorSet translationAnimator = new AnimatorSet();
        translationAnimator.play(
                ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0, 1)
        );
        transition.setAnimator(LayoutTransition.APPEARING, translationAnimator);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, translationAnimator);
        transition.setAnimator(LayoutTransition.DISAPPEARING, translationAnimator);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, translationAnimator);

        transition.setStartDelay(LayoutTransition.APPEARING, 0L);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0L);
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 0L);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0L);


        transition.setDuration(200L);

        ((LinearLayout)this.radius_seekbar.getParent()).setLayoutTransition(transition);
    }

    public void setPreventDoubleTap() {
        logger.log(TAG,"setPreventDoubleTap()");
        preventDoubleTap = true;
    }

    public void resetPreventDoubleTap() {
        logger.log(TAG,"resetPreventDoubleTap()");
        preventDoubleTap = false;
    }

    //Hoom data loaders
    public void onLoadHoomsSuccess(ArrayList<Hoom> result, SearchResultPresenter.LoadHoomsType type) {
        final int resultSize = result.size();

        // Every response ends the refresh spinner and hides any earlier hint or error text.
        swipe_container.setRefreshing(false);
        hooms_info_view.setVisibility(View.GONE);

        switch(type) {
            case PAGINATION:
                paginationHelper.updatePaginationState(resultSize);
                this.adapter.addElements(result);
                break;
            case INITIAL:
                //Set initial pagination state
                paginationHelper.resetPaginationState(resultSize);

                //Update pagination state and add stream data to the recyclerview adapter
                paginationHelper.updatePaginationState(resultSize);

                // Clear former search results
                this.adapter.clearAllData();

                //Add the elements to the adapter
                this.adapter.addElements(result);

                //scroll to position 0
                search_recyclerview.scrollToPosition(0);
                break;
        }

        //If there is no data at all show a hint
        if(resultSize == 0 && type == SearchResultPresenter.LoadHoomsType.INITIAL) {
            hooms_info_view.setText(getString(R.string.inhooms_nothing_found_hint));
            hooms_info_view.setVisibility(View.VISIBLE);
            // Removes the retry click listener that an earlier error may have set.
            hooms_info_view.setOnClickListener(null);
        }
    }

    /**
     * A failed first page clears the list and shows a message that retries the first page when
     * tapped. A failed later page marks the loading row as failed, and a click on it goes to
     * onLoadingErrorClicked.
     */
    public void onLoadHoomsError(SearchResultPresenter.LoadHoomsType type, int errorCode) {
        if (type == SearchResultPresenter.LoadHoomsType.INITIAL) {
            this.adapter.clearAllData();
            // An error code of -101 selects the no-internet text; any other code selects the
            // generic loading error.
            if(errorCode == -101)
                hooms_info_view.setText(getString(R.string.error_no_internet_connection_dialog_title));
            else
                hooms_info_view.setText(getString(R.string.retrieving_streams_error));
            hooms_info_view.setVisibility(View.VISIBLE);
            hooms_info_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hooms_info_view.setVisibility(View.GONE);
                    loadHooms(null);
                }
            });
        } else {
            this.adapter.showLoadingMoreError();
        }
        swipe_container.setRefreshing(false);
    }

    /**
     * Asks the presenter for one page. A null timestamp means a first page (INITIAL) with no item
     * id; otherwise the date and the last item's id mark where the next page starts. When
     * httpHelper returns no parameters, no request is made and no callback follows.
     */
    private void loadHooms(@Nullable Date paginationTimestamp) {
        HoomsRequestParams params = this.httpHelper.getCurrentRequestParams(this.currentTorvaroLocation, this.currentLongLat, this.prefsManager, this.targetQuery, this.streamId);
        QueryDate time = null;
        if(params != null) {
            if(paginationTimestamp != null)
                time = new QueryDate(paginationTimestamp);

            String hoomid = null;
            SearchResultPresenter.LoadHoomsType type;
            if(time == null) {
              type = SearchResultPresenter.LoadHoomsType.INITIAL;
            }
            else {
                type = SearchResultPresenter.LoadHoomsType.PAGINATION;
                hoomid = adapter.getLastHoomId();
            }

            ((SearchResultPresenter) getPresenter()).loadHooms(params.getLocationid(), params.getPosition(), params.getRadius(),
                    time, params.getFilter(), params.getStreamid(), type, hoomid);
        }
    }


    /**
     * Sets the slider limits and steps from the app settings, then its position. That position is
     * the stored radius of the location matching the current model, or otherwise the "always on"
     * range preference, which defaults to the maximum. If no stored location matches, the position
     * is not set.
     */
    public void initRangeSlider() {
        AppSettings settings = this.prefsManager.getAppSettings();
        int min = settings.getMinLocationRadius();
        int max = settings.getMaxLocationRadius();
        int[] steps = settings.getSliderStepsRadius();
        radius_seekbar.setSeekBarLimits(min, max, steps);

        // get the current range from preferences
        if(currentTorvaroLocation != null) {
            ArrayList<LocationModel> locations = prefsManager.getLocationsArray();
            for(LocationModel loc : locations) {
                if (currentTorvaroLocation.getLocationId().equals(loc.getLocationId())) {
                    radius_seekbar.setCorrectedRangeToSlider(loc.getRadius());
                    break;
                }
            }
        }
        else {
            //without a location the "always on" range is used
            int currentRange = this.prefsManager.getInt(TorvaroPreferencesManager.IntPref.LOCATION_ALWAYSONRANGE, max);
            radius_seekbar.setCorrectedRangeToSlider(currentRange);
        }
    }

    private void initToolbar()
    {
        // The toolbar's navigation button leaves the screen the same way the back key does.
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        destroyActivity();
                    }
                }
        );
    }
}
