/*
 * Hosts a tabbed ViewPager with one page per sub-stream of a parent stream, together with a
 * toolbar search, a filter menu item, a radius slider and a create-post button. onCreateView binds
 * the views and creates the adapter; onActivityCreated then reads the arguments, fills the adapter
 * and wires the tabs, listeners, slider and toolbar, so it depends on that order. Pages are
 * reached through the adapter's registered fragments cast to HoomsChildFragmentInterface, so
 * search, radius, filter and broadcast events each end in loadHooms on every registered page. Two
 * broadcast receivers are registered in onStart and removed in onStop, and the filter flow runs
 * from the presenter through onGetFiltersSuccess and FilterActivity back to onActivityResult.
 */
package de.torvaro.app.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.Manifest;
import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.filter.FilterActivity;
import de.torvaro.app.adapters.HoomsViewPagerAdapter;
import de.torvaro.app.fragments.util.BackstackStateUtils;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.HoomsRequestParams;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.Settings;
import de.torvaro.app.model.Stream;
import de.torvaro.app.model.filter.FilterData;
import de.torvaro.app.model.filter.GDFilter;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.HoomsListViewPagerPresenter;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.TorvaroSearchHelper;
import de.torvaro.app.tool.OnSingleClickListener;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.widget.TorvaroSeekBar;
import de.torvaro.app.widget.actionitembadge.ActionItemBadge;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.Parcels;

@RequiresPresenter(HoomsListViewPagerPresenter.class)
public class HoomsListViewPagerFragment extends AbstractBaseFragment {

    /**
     * Argument keys read in onActivityCreated; the parent stream and the Torvaro location arrive
     * wrapped with Parceler, while the long-lat Location is a plain Parcelable.
     */
    public static final String ARG_PARENT_STREAM = "parentStream";
    public static final String ARG_CURRENT_LONGLAT = "currentLongLat";
    public static final String ARG_CURRENT_TORVARO_LOCATION = "currentTorvaroLocation";
    public static final String ARG_STREAM_ID_TO_OPEN = "streamIdToOpen";
    public static final String ARG_OPEN_CREATE_POST_FROM_BOT = "isFrombot";
    public static final String ARG_BOT_SERACH_QUERY = "arg_bot_search_query";
    public static final String ARG_PARENT_SUBCATEGORIES_STREAMIDS = "parentSubcategoriesStreamIds";
    public static final String ARG_PARENT_SUBCATEGORIES_LOGO_IMAGEURLS = "parentSubcategoriesLogoImageUrls";

    @Bind(R.id.sliding_tabs_main)
    TabLayout mSlidingTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.appbarlayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.fab)
    FloatingActionButton floatingActionButton;
    @Bind(R.id.radius_seekbar)
    TorvaroSeekBar radius_seekbar;
    @Bind(R.id.fragment_dropDownAnchor)
    View fragment_dropDownAnchor;

    /**
     * Set in configureToolbar from the SearchView's search_button, which is then given the white
     * search icon.
     */
    ImageView toolbarSearchIcon;
    /**
     * Created in onCreateView, so it already exists when onActivityCreated fills it with the
     * sub-streams.
     */
    private HoomsViewPagerAdapter mHoomsViewPagerAdapter;
    private Stream parentStream;
    private Location currentLongLat;
    private LocationModel currentTorvaroLocation;
    private String streamIdToOpen;
    private ArrayList<String> parentSubcategoriesStreamIds;
    private ArrayList<String> parentSubcategoriesLogoImageUrls;
    /**
     * Chooses the filled or empty filter icon; it comes from the parent stream's filter, is
     * overridden by saved state, and is updated from the FilterActivity result.
     */
    boolean filteractive = false;
    /**
     * Null while unregistered; onStop sets it back to null, so the next onStart builds a new
     * receiver.
     */
    private BroadcastReceiver onUpdateViewPagerCounterReceiver = null;
    private final IntentFilter intentFilterUpdateViewPagerCounter = new IntentFilter("de.torvaro.app.UPDATE_VIEWPAGER_COUNTER");
    /**
     * Starts at -1, so the first radius reported by the slider, unless it is itself -1, counts as
     * a change and triggers a reload.
     */
    private int lastQueriedRadius = -1;
    boolean openCreatePostFromBot = false;

    /**
     * Saved-state keys, separate from the argument keys, used by onSaveInstanceState,
     * onViewCreated and onActivityCreated.
     */
    private static final String IS_CURRENT_QUERY_STRING = "currentQueryString";
    private static final String ARG_IS_FILTER_ACTIVE = "filteractive";

    protected final TorvaroSearchHelper searchHelper = new TorvaroSearchHelper();
    private BroadcastReceiver onFilterResponseSuccess = null;
    private final IntentFilter intentFilterResponseSuccess = new IntentFilter("de.torvaro.app.RECEIVE_FILTER_RESPONSE");
    /**
     * Set when the FAB handler starts; cleared only on the blocking-dialog path and in
     * onResumeFromBackstack, so after the create screen opens the button does nothing until this
     * fragment resumes from the backstack.
     */
    private boolean preventDoubleFABClick = false;

    //bot search
    private String botSerachQuery = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_viewpager_tabcontainer, container, false);

        // ButterKnife.bind fills the @Bind fields through the generated ViewBinder, so the views
        // are available from here on.
        ButterKnife.bind(this, view);

        // The adapter uses the child fragment manager, so the pages are nested fragments of this
        // one.
        mHoomsViewPagerAdapter = new HoomsViewPagerAdapter(getChildFragmentManager());

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the query string is restored here; the saved filter flag is read back in
        // onActivityCreated.
        if (savedInstanceState != null) {
            searchHelper.setCurrentQueryString(savedInstanceState.getString(IS_CURRENT_QUERY_STRING));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(IS_CURRENT_QUERY_STRING, searchHelper.getCurrentQueryString());
        // Saved so a filter applied through FilterActivity survives recreation, because the
        // arguments still hold the original parent stream.
        outState.putBoolean(ARG_IS_FILTER_ACTIVE, filteractive);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists the search words only when they differ from the stored list, so an unchanged
        // search does not rewrite the user settings.
        if (prefsManager.getUserSettings() != null &&
                !prefsManager.getUserSettings().getInHoomFilterList().equals(searchHelper.words)) {
            Settings settings = prefsManager.getUserSettings();
            settings.setInHoomFilterList(searchHelper.words);
            prefsManager.storeUserSettings(settings);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            parentSubcategoriesStreamIds = bundle.getStringArrayList(ARG_PARENT_SUBCATEGORIES_STREAMIDS);
            parentSubcategoriesLogoImageUrls = bundle.getStringArrayList(ARG_PARENT_SUBCATEGORIES_LOGO_IMAGEURLS);
            parentStream = Parcels.unwrap(bundle.getParcelable(ARG_PARENT_STREAM));
            currentLongLat = bundle.getParcelable(ARG_CURRENT_LONGLAT);
            currentTorvaroLocation = Parcels.unwrap(bundle.getParcelable(ARG_CURRENT_TORVARO_LOCATION));
            streamIdToOpen = bundle.getString(ARG_STREAM_ID_TO_OPEN);
            openCreatePostFromBot = bundle.getBoolean(ARG_OPEN_CREATE_POST_FROM_BOT);
            botSerachQuery = bundle.getString(ARG_BOT_SERACH_QUERY);

            // Without a parent stream, or without both kinds of location, the method returns here
            // and all toolbar, pager, button and slider setup below is skipped.
            if (parentStream == null || (currentLongLat == null && currentTorvaroLocation == null)) {
                return;
            }
            mHoomsViewPagerAdapter.setStreams(parentStream.getSubstreams());
            // The filter counts as active only when the stream has a gd filter and that filter
            // reports itself active.
            this.filteractive = (parentStream.getGd_filter() != null) && parentStream.getGd_filter().isFilteractive();
        }
        // Saved state wins over the arguments: if the filter was turned on before recreation while
        // the argument stream says inactive, the flag ends up true.
        if (savedInstanceState != null) {
            this.filteractive = savedInstanceState.getBoolean(ARG_IS_FILTER_ACTIVE);
        }

        // Both need parentStream and the adapter; the button's visibility is decided from the
        // stream at the pager's current item, before setCurrentItem below runs.
        configureToolbar();
        configureCreateNewPostButton();

        //Configure the TabLayout

        mViewPager.setAdapter(mHoomsViewPagerAdapter);
        // setupWithViewPager builds one tab per adapter page.
        mSlidingTabLayout.setupWithViewPager(mViewPager);

        // With only one sub-stream, the tab strip keeps the visibility set by the layout.
        if (mHoomsViewPagerAdapter.getCount() > 1) {
            mSlidingTabLayout.setVisibility(View.VISIBLE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch reports the selected stream's id to analytics.
                analyticsManager.hoomsStreamsSwitch(mHoomsViewPagerAdapter.getStream(position).getStreamId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });
        // Keeps the tab indicator in step with swipes of the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mSlidingTabLayout));

        // Defaults to the first page; a requested stream id selects its page and is then cleared,
        // so a later onResumeFromBackstack reports the plain Hooms screen view.
        int positionToShow = 0;
        if (streamIdToOpen != null) {
            positionToShow = mHoomsViewPagerAdapter.getPositionFromStreamId(streamIdToOpen);
            streamIdToOpen = null;
        }
        mViewPager.setCurrentItem(positionToShow);

        // Clears selections on every page, then either opens the create screen for the current
        // stream or shows a dialog saying posting is not allowed.
        floatingActionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!preventDoubleFABClick) {
                    preventDoubleFABClick = true;
                    callKillAllSelection();
                    Stream currentStream = mHoomsViewPagerAdapter.getStream(mViewPager.getCurrentItem());
                    if (currentStream != null) {
                        analyticsManager.hoomsNewHoomButtonClick();
                        // The bundle carries both locations, the sub-stream list and a layout
                        // type, taken from the first registered page or GRID when no page is
                        // registered.
                        if (currentStream.getUserPost()) {
                            Bundle b = new Bundle();
                            b.putParcelable("currentTorvaroLocation", Parcels.wrap(currentTorvaroLocation));
                            b.putParcelable("currentLongLat", currentLongLat);
                            b.putParcelable("streamlist", Parcels.wrap(parentStream.getSubstreams()));
                            HoomsListChildFragment.LayoutType layoutType = getLayoutType();
                            if (layoutType != null) {
                                b.putSerializable("layoutType", layoutType);
                            } else {
                                b.putSerializable("layoutType", HoomsListChildFragment.LayoutType.GRID);
                            }
                            // The backstack state includes the current tab's stream id, so the
                            // list can be restored on that tab.
                            Bundle hoomStateBundle = getBackstackStateBundle();
                            b.putBundle("hoomsListStateBundle", hoomStateBundle);


                            loadFragment(OnFragmentInteractionListener.Subsection.CREATE_HOOM, b, AbstractDrawerActivity.AnimationType.FROM_TOP, false);
                        } else {
                            // The default texts are replaced by the stream's own title and message
                            // whenever those are not null.
                            String blockingTextTitle = res.getString(R.string.userpost_not_allowed);
                            String blockingTextMessage = res.getString(R.string.userpost_not_allowed_message);
                            if (currentStream.getUserpost_info() != null) {
                                blockingTextMessage = currentStream.getUserpost_info();
                            }
                            if (currentStream.getUserpost_title() != null) {
                                blockingTextTitle = currentStream.getUserpost_title();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                            builder.setTitle(blockingTextTitle);
                            builder.setMessage(blockingTextMessage);
                            builder.setPositiveButton(res.getString(R.string.dialog_ok), null);
                            uiManager.showCancelableDialogFromBuilder(builder);
                            // Only this path re-enables the button at once, since no new screen
                            // was opened.
                            preventDoubleFABClick = false;

                        }

                    }
                }
            }
        });
        // Each of these uses views or the toolbar menu set up above, so they must follow
        // configureToolbar.
        updateUnreadTabCount();
        addViewElementListeners();
        initRangeSlider();
        configureBottomViewsAnimation();

        //bot search query
        runBotSearchQuery();

        // Runs after the search view and FAB exist; it opens the create screen with the same
        // bundle contents as the FAB handler when the bot flag was passed.
        openEditHoomIfFromBot();
    }

    /**
     * Ads load only when every link from the advertising data down to the Android AdMob entry is
     * present and AdMob is enabled; the ad ids are set before loading.
     */
    protected void initAdMob() {
        if (parentStream != null && parentStream.getAdvertising() != null && parentStream.getAdvertising().getAdmob() != null &&
                parentStream.getAdvertising().getAdmob().getAndroid() != null && parentStream.getAdvertising().getAdmob().isEnabled()) {
            addViewManager.setAdmobIds(parentStream.getAdvertising().getAdmob().getAndroid().getAdmobids());
            addViewManager.loadHoomsAds(0);
        }
    }

    /**
     * Shows the button when the stream at the current page allows user posts and hides it
     * otherwise.
     */
    private void configureCreateNewPostButton() {
        Stream currentStream = mHoomsViewPagerAdapter.getStream(mViewPager.getCurrentItem());
        if (currentStream.getUserPost()) {
            floatingActionButton.setVisibility(View.VISIBLE);
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    private void openEditHoomIfFromBot() {
        //open create post if came from bot
        if (openCreatePostFromBot && floatingActionButton != null) {
            // Delayed 500 ms on the button's handler; the Runnable reads the location and stream
            // fields when it runs, not when it is posted.
            floatingActionButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle b = new Bundle();
                    b.putParcelable("currentTorvaroLocation", Parcels.wrap(currentTorvaroLocation));
                    b.putParcelable("currentLongLat", currentLongLat);
                    b.putParcelable("streamlist", Parcels.wrap(parentStream.getSubstreams()));
                    HoomsListChildFragment.LayoutType layoutType = getLayoutType();
                    if (layoutType != null) {
                        b.putSerializable("layoutType", layoutType);
                    } else {
                        b.putSerializable("layoutType", HoomsListChildFragment.LayoutType.GRID);
                    }
                    Bundle hoomStateBundle = getBackstackStateBundle();
                    b.putBundle("hoomsListStateBundle", hoomStateBundle);


                    loadFragment(OnFragmentInteractionListener.Subsection.CREATE_HOOM, b, AbstractDrawerActivity.AnimationType.FROM_TOP, false);
                }
            }, 500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen view is counted only when this fragment is on top of the backstack.
        if (isOnTopOfBackstack()) {
            analyticsManager.screenView("Hooms");
        }

        // Refreshes the suggestion list from the stored words each time the fragment starts.
        searchHelper.configureSearchViewSuggestions(mSearchView, prefsManager.getUserSettings().getInHoomFilterList());

        // Each onStart registers both receivers and onStop unregisters them, so registrations stay
        // paired across the lifecycle.
        startOnUpdateViewPagerCounterReceiver();
        startOnFilterResponseSuccessReciever();
        updateUnreadTabCount();

        initAdMob();
    }

    private void runBotSearchQuery() {
        //bot search query
        if (mSearchView != null && botSerachQuery != null) {
            // After 200 ms, setIconified(false) expands the search view and setQuery with true
            // submits the query, which runs the normal search reload.
            mSearchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSearchView.setIconified(false);
                    mSearchView.setQuery(botSerachQuery, true);
                }
            }, 200);
        }
    }

    private void startOnFilterResponseSuccessReciever() {
        // Only broadcasts from senders holding INTERNAL_BROADCAST reach this receiver, because
        // that permission is passed to registerReceiver.
        if (onFilterResponseSuccess == null) {
            onFilterResponseSuccess = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    logger.log(TAG, "WE HAVE THE RESOPONSE IN FRAGMENT");
                    loadHoomsInAllFragments();
                    // Marks a forced reload, which onResumeFromBackstack passes to the pages and
                    // then clears.
                    setForceReloadOnResumeFromBackstack(true);
                }
            };
        }
        getActivity().registerReceiver(onFilterResponseSuccess, intentFilterResponseSuccess, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    @Override
    public void onResumeFromBackstack(boolean forceReload) {
        super.onResumeFromBackstack(forceReload);
        // streamIdToOpen is cleared during onActivityCreated, so the stream-specific screen view
        // fires only if that setup did not reach the page selection.
        if (streamIdToOpen != null) {
            analyticsManager.screenViewHoomsWithStreamId(streamIdToOpen);
        } else {
            analyticsManager.screenView("Hooms");
        }

        // Forwards the resume to every registered page; a forced reload is reset once it has been
        // passed on.
        callOnResumeFromBackstackInAllFragments(forceReload);
        if (forceReload) {
            //were forced --> reset
            setForceReloadOnResumeFromBackstack(false);
        }
        searchHelper.configureSearchViewSuggestions(mSearchView, prefsManager.getUserSettings().getInHoomFilterList());
        // Re-enables the FAB, which stays blocked after it opened the create screen.
        preventDoubleFABClick = false;

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters each receiver and nulls the field, so the next onStart creates and registers
        // a new one.
        if (onUpdateViewPagerCounterReceiver != null) {
            getActivity().unregisterReceiver(onUpdateViewPagerCounterReceiver);
            onUpdateViewPagerCounterReceiver = null;
        }
        if (onFilterResponseSuccess != null) {
            getActivity().unregisterReceiver(onFilterResponseSuccess);
            onFilterResponseSuccess = null;
        }
        addViewManager.destroyNativeExpressAdView();
    }


    public void startOnUpdateViewPagerCounterReceiver() {
        if (onUpdateViewPagerCounterReceiver == null) {
            onUpdateViewPagerCounterReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateUnreadTabCount();

                }
            };
        }
        getActivity().registerReceiver(onUpdateViewPagerCounterReceiver, intentFilterUpdateViewPagerCounter, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    public void updateUnreadTabCount() {
        // The menu item exists only after configureToolbar inflated the menu; when it is missing
        // nothing is done.
        MenuItem conversationMenuItem = getToolbar().getMenu().findItem(R.id.menu_conversations);
        if (conversationMenuItem != null) {
            // Visibility is read before the badge update and written back after it, so the item
            // keeps the visibility it had.
            boolean oldVisibility = conversationMenuItem.isVisible();
            int msgCount = pushManager.getUnreadCountTotal();
            if (pushManager.getUnreadCountTotal() > 0) {

                ActionItemBadge.update(getActivity(), conversationMenuItem, getResources().getDrawable(R.drawable.conversation_menu_white), ActionItemBadge.BadgeStyles.COLORACCENT.getStyle(), msgCount);
            } else {
                // When the unread total is zero or less, Integer.MIN_VALUE is passed instead of
                // the count.
                ActionItemBadge.update(getActivity(), conversationMenuItem, getResources().getDrawable(R.drawable.conversation_menu_white), ActionItemBadge.BadgeStyles.COLORACCENT.getStyle(), Integer.MIN_VALUE);
            }

            // The click listener is set again on every call; it opens conversations and passes
            // this list's backstack state.
            conversationMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    analyticsManager.hoomsConversationsButtonClicked();
                    ((AbstractDrawerActivity) context).reloadMasterActivityWithConversations(true, getBackstackStateBundle());
                }
            });
            conversationMenuItem.setVisible(oldVisibility);
        }
    }

    public String getCurrentQueryString() {
        return searchHelper.getCurrentQueryString();
    }

    public LocationModel getCurrentTorvaroLocation() {
        return currentTorvaroLocation;
    }

    public Location getCurrentLongLat() {
        return currentLongLat;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Reaches only the pages the adapter has registered; each is cast to
     * HoomsChildFragmentInterface, so every page must implement it.
     */
    private void loadHoomsInAllFragments() {
        SparseArray<Fragment> mPageReferenceMap = mHoomsViewPagerAdapter.getRegisteredFragments();
        for (int i = 0; i < mPageReferenceMap.size(); i++) {
            Fragment f = mPageReferenceMap.get(mPageReferenceMap.keyAt(i));
            ((HoomsChildFragmentInterface) f).loadHooms();
        }
    }

    private void callKillAllSelection() {
        SparseArray<Fragment> mPageReferenceMap = mHoomsViewPagerAdapter.getRegisteredFragments();
        for (int i = 0; i < mPageReferenceMap.size(); i++) {
            Fragment f = mPageReferenceMap.get(mPageReferenceMap.keyAt(i));
            ((HoomsChildFragmentInterface) f).killAllSelections();
        }
    }


    /**
     * Returns the layout type of the first registered page, the one with the lowest key, since
     * SparseArray keeps keys in ascending order; it returns null when no page is registered and
     * callers then use GRID.
     */
    private HoomsListChildFragment.LayoutType getLayoutType() {
        SparseArray<Fragment> mPageReferenceMap = mHoomsViewPagerAdapter.getRegisteredFragments();
        for (int i = 0; i < mPageReferenceMap.size(); i++) {
            Fragment f = mPageReferenceMap.get(mPageReferenceMap.keyAt(i));
            return ((HoomsChildFragmentInterface) f).getLayoutType();
        }
        return null;
    }

    public void callOnResumeFromBackstackInAllFragments(boolean forceReload) {
        SparseArray<Fragment> mPageReferenceMap = mHoomsViewPagerAdapter.getRegisteredFragments();
        for (int i = 0; i < mPageReferenceMap.size(); i++) {
            Fragment f = mPageReferenceMap.get(mPageReferenceMap.keyAt(i));
            ((HoomsChildFragmentInterface) f).onResumeFromBackstack(forceReload);
        }
    }

    public void setRadiusSliderVisibility(boolean isVisible) {
        if (radius_seekbar != null) {
            radius_seekbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Returns 0 when the slider is missing; before the slider is measured its measured height is
     * also 0.
     */
    public int getRadiusSliderHeight() {
        if (radius_seekbar != null) {
            return radius_seekbar.getMeasuredHeight();
        }
        return 0;

    }

    private void addViewElementListeners() {
        radius_seekbar.setOnRadiusChangedListener(new TorvaroSeekBar.OnRadiusChangedListener() {
            @Override
            public void onStartTrackingTouch() {
                //do nothing
            }

            @Override
            public void onRadiusChanged(int friendlyRadius, int correctedRadius) {
                //do nothing
            }

            @Override
            public void onStopTrackingTouch(int friendlyRadius) {
                // The radius is checked only when the finger is lifted, so values passed while
                // dragging cause no reload.
                checkIfListRefreshIsNeccessary(friendlyRadius);
            }
        });
    }

    /**
     * With lastQueriedRadius at 10, releasing at 10 does nothing; releasing at 25 stores 25, logs
     * it and reloads every page.
     */
    public void checkIfListRefreshIsNeccessary(int friendlyRadius) {
        //check if radius has changed
        //refresh if neccessary
        if (lastQueriedRadius != friendlyRadius) {
            lastQueriedRadius = friendlyRadius;
            // With a chosen location, its radius and the stored entry with the same id are updated
            // and both are saved; if no stored id matches, nothing is saved, but analytics and the
            // reload still run.
            if (currentTorvaroLocation != null) {
                //update locations
                currentTorvaroLocation.setRadius(friendlyRadius);
                ArrayList<LocationModel> locationList = prefsManager.getLocationsArray();
                for (LocationModel model : locationList) {
                    if (model.getLocationId().equals(currentTorvaroLocation.getLocationId())) {
                        model.setRadius(friendlyRadius);
                        prefsManager.storeLocationsArray(locationList);
                        prefsManager.storeChosenLocation(currentTorvaroLocation);
                        break;
                    }
                }
            } else {
                // Without a chosen location, the radius is kept under the LOCATION_ALWAYSONRANGE
                // preference, which initRangeSlider reads back.
                prefsManager.storeInt(TorvaroPreferencesManager.IntPref.LOCATION_ALWAYSONRANGE, friendlyRadius);
            }
            analyticsManager.hoomsRadiusChanged(friendlyRadius);
            loadHoomsInAllFragments();
        }
    }

    /**
     * Limits and steps come from the app settings; the position comes from the stored location
     * with the current id, or from LOCATION_ALWAYSONRANGE, which defaults to the maximum radius.
     */
    public void initRangeSlider() {
        AppSettings appSettings = prefsManager.getAppSettings();
        int minRange = appSettings.getMinLocationRadius();
        int maxRange = appSettings.getMaxLocationRadius();
        int[] sliderSteps = appSettings.getSliderStepsRadius();
        radius_seekbar.setSeekBarLimits(minRange, maxRange, sliderSteps);
        if (currentTorvaroLocation != null) {
            ArrayList<LocationModel> locationList = prefsManager.getLocationsArray();
            for (LocationModel model : locationList) {
                // If no stored location matches the id, the slider position is not set here.
                if (currentTorvaroLocation.getLocationId().equals(model.getLocationId())) {
                    radius_seekbar.setCorrectedRangeToSlider(model.getRadius());
                    break;
                }
            }
        } else {
            int currentLocationRadius = prefsManager.getInt(TorvaroPreferencesManager.IntPref.LOCATION_ALWAYSONRANGE, maxRange);
            radius_seekbar.setCorrectedRangeToSlider(currentLocationRadius);
        }
    }

    private void configureBottomViewsAnimation() {
        // One AnimatorSet is shared by all four transition types with zero start delays and 200 ms
        // duration; the animator has a null target because LayoutTransition applies it to each
        // changing view.
        LayoutTransition lt = new LayoutTransition();
        AnimatorSet set = new AnimatorSet();
        Animator anim = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0, 1);
        set.play(anim);
        lt.setAnimator(LayoutTransition.CHANGE_APPEARING, set);
        lt.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, set);
        lt.setAnimator(LayoutTransition.APPEARING, set);
        lt.setAnimator(LayoutTransition.DISAPPEARING, set);
        lt.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        lt.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        lt.setStartDelay(LayoutTransition.APPEARING, 0);
        lt.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        lt.setDuration(200);
        // The slider's parent must be a LinearLayout, or this cast throws.
        LinearLayout laySliderAndRoot = (LinearLayout) radius_seekbar.getParent();
        laySliderAndRoot.setLayoutTransition(lt);
    }


    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        if (toolbar != null) {

            toolbar.inflateMenu(R.menu.toolbar_menu_viewpager_hooms);
            // The title comes from parentStream, so this needs a non-null parent stream.
            toolbar.setTitle(parentStream.getLabel());
            //Menu handling
            Menu menu = toolbar.getMenu();
            configureStreamFilterSettings(menu);

            MenuItem searchViewMenuItem = menu.findItem(R.id.menu_search_hooms);
            // mSearchView is assigned here; onStart, onResumeFromBackstack and runBotSearchQuery
            // all use it afterwards.
            mSearchView = (SearchView) MenuItemCompat.getActionView(searchViewMenuItem);
            checkForStreamSearchDeActivation(searchViewMenuItem);

            toolbarSearchIcon = ((ImageView) mSearchView.findViewById(R.id.search_button));
            toolbarSearchIcon.setImageResource(R.drawable.search_icon_white);
            // A search reloads every registered page through reloadList.
            searchHelper.configureSearchView(mSearchView, prefsManager.getUserSettings().getInHoomFilterList(), new TorvaroSearchHelper.TorvaroSearchInterface() {
                @Override
                public void reloadList(String currentFilterString) {
                    if (currentFilterString != null) {//null on startup, so that search is not counted analytical
                        analyticsManager.hoomsSearch(currentFilterString);
                    }
                    loadHoomsInAllFragments();
                }
            }, context, fragment_dropDownAnchor);

        }
    }

    private void checkForStreamSearchDeActivation(MenuItem searchViewMenuItem) {
        // The search item is hidden when the app settings disable stream search and shown
        // otherwise.
        if (prefsManager.getAppSettings().isDisablestreamsearch()) {
            searchViewMenuItem.setVisible(false);
        } else {
            searchViewMenuItem.setVisible(true);
        }
    }

    private void configureStreamFilterSettings(Menu menu) {
        final Stream currentParentStream = parentStream;

        final MenuItem filterMenuItem = menu.findItem(R.id.menu_filter);
        // The filter item is shown only when the parent stream has a gd filter that reports itself
        // available.
        boolean filteravailable = (currentParentStream.getGd_filter() != null && currentParentStream.getGd_filter().isFilteravailable());
        if (filteravailable) {
            filterMenuItem.setVisible(true);
            applyFilterIconType(filterMenuItem, currentParentStream);
        } else {
            filterMenuItem.setVisible(false);
        }
    }

    private void applyFilterIconType(MenuItem filterMenuItem, final Stream currentParentStream) {
        if (filteractive) {
            filterMenuItem.setIcon(ContextCompat.getDrawable(context, R.drawable.menu_action_filter_filled));
        } else {
            filterMenuItem.setIcon(ContextCompat.getDrawable(context, R.drawable.menu_action_filter_empty));
        }
        filterMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opening the filter only asks the presenter for filters; FilterActivity is
                // started later from onGetFiltersSuccess.
                openFilterActivity(currentParentStream);
                analyticsManager.hoomsFilterButtonClicked(filteractive);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 6666 is the request code used when FilterActivity is started in onGetFiltersSuccess.
        if (requestCode == 6666 && resultCode == Activity.RESULT_OK) {

            // The returned parent stream replaces the current one, and the filter flag is
            // recomputed from it.
            this.parentStream = (Stream) Parcels.unwrap(data.getExtras().getParcelable("parent_stream"));
            this.filteractive = (parentStream.getGd_filter() != null) && parentStream.getGd_filter().isFilteractive();
            boolean hasChanged = data.getExtras().getBoolean("filter_changed");

            // Rebuilds the filter item so its icon matches the new filter flag.
            if (toolbar != null) {
                Menu menu = toolbar.getMenu();
                configureStreamFilterSettings(menu);
            }
            // Pages are reloaded only when the result reports a change, and a reload is also
            // forced for the next resume from the backstack.
            if (hasChanged) {
                loadHoomsInAllFragments();
                setForceReloadOnResumeFromBackstack(true);
            }
        }
    }

    private void openFilterActivity(Stream currentParentStream) {
        ((HoomsListViewPagerPresenter) getPresenter()).getFilters(currentParentStream.getStreamId());
    }

    public void onGetFiltersSuccess(GDFilter filterResult) {
        // Takes the page whose stream id matches the parent stream's id and reads its request
        // parameters for FilterActivity.
        Fragment fragment = mHoomsViewPagerAdapter.getRegisteredFragment(mHoomsViewPagerAdapter.getPositionFromStreamId(parentStream.getStreamId()));
        HoomsRequestParams params = ((HoomsChildFragmentInterface) fragment).getHoomsRequestParamsFromChildFragment();
        //start the filter intent
        Intent intent = new Intent(context, FilterActivity.class);
        ArrayList<FilterData> Fdarray = filterResult.getFilter();
        Bundle bundle = new Bundle();
        bundle.putParcelable("FILTER_DATA_ARRAY", Parcels.wrap(Fdarray));
        bundle.putParcelable("parent_stream", Parcels.wrap(parentStream));
        bundle.putParcelable("request_params", Parcels.wrap(params));
        bundle.putBoolean("isFilterActive", filterResult.isFilteractive());
        intent.putExtras(bundle);

        // The result returns to onActivityResult under the same request code.
        startActivityForResult(intent, 6666);
        // Called after the start, so the slide-from-top animation applies to the FilterActivity
        // transition.
        getActivity().overridePendingTransition(R.anim.slidefromtop_in, R.anim.slidefromtop_out);

    }

    public void onGetFiltersError(final int errorCode) {
        String text = res.getString(R.string.error_loading_filters);
        uiManager.showToastShortError(text);
    }

    public void updateSuggestionsLocally() {
        searchHelper.updateSuggestionsLocally();
    }


    /**
     * Uses "nostream" as the stream id when the pager or its current stream is missing.
     */
    public Bundle getBackstackStateBundle() {
        String streamIdString;
        Stream streamid = null;
        if (mViewPager != null) {
            streamid = mHoomsViewPagerAdapter.getStream(mViewPager.getCurrentItem());
        }
        if (streamid != null) {
            streamIdString = streamid.getStreamId();
        } else {
            streamIdString = "nostream";
        }
        return BackstackStateUtils.getBackstackBundleForHoomsList(parentStream, parentSubcategoriesStreamIds, parentSubcategoriesLogoImageUrls, currentLongLat, currentTorvaroLocation, streamIdString);
    }


    /**
     * Contract every page fragment must meet, since the helpers above cast each registered page to
     * this type.
     */
    public interface HoomsChildFragmentInterface {
        void loadHooms();
        void onResumeFromBackstack(boolean forceReload);
        HoomsRequestParams getHoomsRequestParamsFromChildFragment();
        void killAllSelections();
        HoomsListChildFragment.LayoutType getLayoutType();
    }

}
