/*
 * Shows a list of streams on the home screen, either for the whole home view or for one
 * subcategory, loaded for a chosen location, for GPS coordinates or for neither. onCreateView
 * binds the layout, sets up the recycler view and marks the first load with a spinning toolbar
 * image and a loading text. onActivityCreated reads the arguments, rearranges the layout for
 * subcategories, wires the listeners and loads for a stored location. Requests go through the
 * HomePresenter, and the public on...Success and on...Error methods update the list, the city card
 * and the info text from their results. The location fields and the subcategory path are written
 * into bundles when a stream is tapped or state is saved, so child screens and restored instances
 * load for the same place.
 */
package de.torvaro.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.MobileAds;

import de.torvaro.app.Manifest;
import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.details.SearchResultViewActivity;
import de.torvaro.app.adapters.StreamsAdapter;
import de.torvaro.app.fragments.util.BackstackStateUtils;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.ActivateLocationRequest;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.Settings;
import de.torvaro.app.model.Stream;
import de.torvaro.app.model.detailsview.HomeScreenImagesResponse;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.HomePresenter;
import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroSearchHelper;
import de.torvaro.app.tool.OnSingleClickListener;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;
import de.torvaro.app.widget.ListSpacingDecoration;
import de.torvaro.app.widget.actionitembadge.ActionItemBadge;
import de.torvaro.app.widget.actionitembadge.UIUtil;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * The annotation names HomePresenter, and getPresenter is cast to that type wherever streams are
 * loaded.
 */
@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends AbstractBaseFragment implements MasterActivity.LocationCallbacks, TorvaroAddViewManager.AdViewManagerInterface {

    /**
     * IS_ keys are used for the saved instance state bundle and ARG_ keys for fragment arguments.
     * onItemClick also writes the ARG_ keys when it opens a child fragment.
     */
    public static final String IS_CURRENTDROPDOWNPOSITION = "currentDropdownPosition";

    /**
     * Share of the content height given to the city card. For 1600 px of content the card becomes
     * (int)(1600 * 0.375) = 600 px.
     */
    public static final double cityImageHeightFactor = 0.375;
    public static final String ARG_SUBCATEGORY_STREAMID = "subcategoryStreamId";
    public static final String ARG_SUBCATEGORY_LOGO_IMAGEURL = "subcategoryLogoImageUrl";
    public static final String ARG_PARENT_SUBCATEGORIES_STREAMIDS = "parentSubcategoriesStreamIds";
    public static final String ARG_PARENT_SUBCATEGORIES_LOGO_IMAGEURLS = "parentSubcategoriesLogoImageUrls";
    public static final String ARG_SUBCATEGORY_TORVARO_LOCATION = "currentTorvaroLocation";
    public static final String ARG_SUBCATEGORY_LONG_LAT = "currentLongLat";
    public static final String IS_ADAPTER_ELEMENTS = "adapterElements";

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and cleared by unbind, so they
     * are only valid while the view exists.
     */
    @Bind(R.id.streams_recyclerview)
    RecyclerView streams_recyclerview;
    @Bind(R.id.swipe_container)
    TorvaroSwipeRefreshLayout swipe_container;
    @Bind(R.id.home_screen_city_info)
    CardView home_screen_city_info_layout;
    @Bind(R.id.home_info_view)
    TextView home_info_view;
    @Bind(R.id.home_image_carousel)
    ImageView home_image_carousel;
    @Bind(R.id.toolbar_imageview)
    ImageView toolbar_imageview;
    @Bind(R.id.base_layout)
    LinearLayout base_layout;
    @Bind(R.id.base_layout_scrollview)
    ScrollView base_scroll_view;
    @Bind(R.id.loader)
    ProgressBar city_image_loader;
    @Bind(R.id.wrapper_for_explore_world)
    RelativeLayout wrapper_for_explore_world;
    @Bind(R.id.home_screen_city_text)
    TextView home_screen_city_text;
    @Bind(R.id.home_screen_fab)
    FloatingActionButton floatingActionButton;
    @Bind(R.id.overlay_mask)
    LinearLayout overlay_layout;
    @Bind(R.id.base_overlay)
    FrameLayout base_overlay;
    @Bind(R.id.fragment_dropDownAnchor)
    View fragment_dropDownAnchor;
    /**
     * Root of the inflated layout. The layout listeners and both height calculations read it after
     * onCreateView.
     */
    private View view;
    private StreamsAdapter adapter;
    /**
     * Created lazily in startOnUpdateViewPagerCounterReceiver, then unregistered and set back to
     * null in onStop, so every onStart registers a receiver again.
     */
    private BroadcastReceiver onUpdateViewPagerCounterReceiver = null;
    private final IntentFilter intentFilterUpdateViewPagerCounter = new IntentFilter("de.torvaro.app.UPDATE_VIEWPAGER_COUNTER");
    /**
     * -1 means no dropdown position has been set. The value is only saved and restored in this
     * class.
     */
    private int currentDropdownPosition = -1;
    /**
     * Last posted rotation runnable. onStop removes it from the handler so that a spin which has
     * not started yet does not run.
     */
    RotationAnimationRunnable runAnim;
    private final Handler handler = new Handler();
    /**
     * GPS fix used when no location model is set, because loadStreams prefers
     * currentTorvaroLocation over it.
     */
    private Location currentLongLat = null;
    private LocationModel currentTorvaroLocation;
    private String subcategoryStreamId;
    private String subcategoryLogoImageUrl;
    private ArrayList<String> parentSubcategoriesStreamIds;
    private ArrayList<String> parentSubcategoriesLogoImageUrls;
    /**
     * True while the fab is hidden by scrolling. The scroll listener animates only when this value
     * changes, and on the home screen the toolbar search icon opens search only while it is true.
     */
    private boolean hideFab = false;
    /**
     * True when onViewCreated restored a saved bundle. In that case onPause leaves GPS updates
     * running.
     */
    boolean stateRestored = false;
    /**
     * Set by the first stream tap and cleared in onResumeFromBackstack, so further taps open
     * nothing until the user comes back.
     */
    private boolean preventDoubleTap = false;
    /**
     * Set when a search result screen is opened. onPause then stores the search words in the user
     * settings.
     */
    private boolean searchResultActivityStarted = false;
    private static final String IS_CURRENT_LONG_LAT = "currentLongLat";
    private static final String IS_CURRENT_TORVARO_LOCATION = "currentTorvaroLocation";
    private static final String IS_CURRENT_QUERY_STRING = "is_current_query_string";
    Animation animSlideBottomOut;
    Animation animSlideForwardIn;
    Animation animSlideTopIn;
    RotateAnimation rotate;
    /**
     * Number of single turns still due from taps on the toolbar image. 0 means no tap spin is
     * running.
     */
    int animRotationCount = 0;
    ImageView toolbarSearchIcon;
    EditText searchEditText;
    protected final TorvaroSearchHelper searchHelper = new TorvaroSearchHelper();
    /**
     * Fires once for each registration. On the next layout it sizes the city card if this fragment
     * is on top, then removes itself, so it must be added again after every return from the
     * backstack.
     */
    final ViewTreeObserver.OnGlobalLayoutListener cityImageHeightChangeListner = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (isOnTopOfBackstack()) {
                setCityImageHeight();
            }
            HomeFragment.removeOnGlobalLayoutListener(view, this);
        }
    };

    /**
     * Set in onActivityCreated from whether a subcategory stream id argument exists. When it is
     * true, the city card, the fab and the scroll handling are skipped.
     */
    boolean isSubcategory;
    /**
     * Height of the fragment view minus the toolbar, measured in setViewHeight and passed to the
     * adapter through getViewHeight. It is 0 until the first measurement.
     */
    int viewHeight;

    /**
     * Spins a view for a tap or during a load. With isApiCall false it plays one 500 ms turn and
     * counts it in animRotationCount, and the end listener replays the turn, lowering the count,
     * while the count is above one. For example, three quick taps raise the count to 3, and the
     * view turns three times before the count returns to 0. With isApiCall true the duration
     * argument is used as the repeat count, and the end listener does nothing.
     */
    public class RotationAnimationRunnable implements Runnable {
        final int duration;
        final boolean isApiCall;
        final View view;

        RotationAnimationRunnable(int duration, boolean isApiCall, View v) {
            this.duration = duration;
            this.isApiCall = isApiCall;
            this.view = v;
        }

        @Override
        public void run() {
            if (!isApiCall) {
                rotate = startRotationAnimation(duration, false);
                view.startAnimation(rotate);
                animRotationCount = animRotationCount + 1;
            } else {
                rotate = startRotationAnimation(duration, true);
                view.startAnimation(rotate);
            }

            rotate.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isApiCall) {
                        if (animRotationCount > 1) {
                            view.startAnimation(rotate);
                            animRotationCount = animRotationCount - 1;
                        } else {
                            animRotationCount = 0;
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching it to the container. The view is kept in a field because the
        // listeners and height calculations need it later.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // Must run before any other step touches adapter, because this is where the adapter is
        // created.
        setupRecyclerView();

        // The list stays hidden until a load succeeds. onLoadStreamsSuccess shows it again.
        swipe_container.setVisibility(View.GONE);

        // A repeat count of -1 is Animation.INFINITE, so the toolbar image spins until a load
        // result calls clearAnimation.
        runAnim = new RotationAnimationRunnable(-1, true, toolbar_imageview);
        handler.post(runAnim);

        showLoadingMessage(getString(R.string.retrieving_streams_current_loc));
        // Sets the root height from the display and registers the one-time height measurement.
        addViewHeightChangeListener();
        // Runs after the bind, because it may hide the fab.
        checkForSearchDeActivation();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // restoring fields, if savedInstanceState was != null
        if (savedInstanceState != null) {
            // The adapter exists here because onCreateView runs before onViewCreated.
            // Parcels.unwrap reverses the wrapping done in onSaveInstanceState.
            ArrayList<Stream> adapterElems = Parcels.unwrap(savedInstanceState.getParcelable(IS_ADAPTER_ELEMENTS));
            adapter.setStreams(adapterElems);
            currentDropdownPosition = savedInstanceState.getInt(IS_CURRENTDROPDOWNPOSITION);
            currentTorvaroLocation = Parcels.unwrap(savedInstanceState.getParcelable(IS_CURRENT_TORVARO_LOCATION));
            // Keys that were not written because the value was null read back as null here.
            currentLongLat = savedInstanceState.getParcelable(IS_CURRENT_LONG_LAT);
            // Makes onPause keep the GPS updates running for this restored instance.
            stateRestored = true;
            searchHelper.setCurrentQueryString(savedInstanceState.getString(IS_CURRENT_QUERY_STRING));
        } else {
            stateRestored = false;
        }

        // The application context is enough to load these animations, which the fab and the
        // toolbar search icon play later.
        animSlideBottomOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slidebottom_out_home);

        animSlideForwardIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slideforward_in_home);

        animSlideTopIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slidetop_in_home);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the adapter values could still be null; in this case nothing is written, as unset == null == default
        if (adapter != null && adapter.getValues() != null) {
            outState.putParcelable(IS_ADAPTER_ELEMENTS, Parcels.wrap(adapter.getValues()));
        }
        // The dropdown position and the query are always written. The list and the location fields
        // are skipped when null, so a restore reads null for them.
        outState.putInt(IS_CURRENTDROPDOWNPOSITION, currentDropdownPosition);
        if (currentTorvaroLocation != null) {
            outState.putParcelable(IS_CURRENT_TORVARO_LOCATION, Parcels.wrap(currentTorvaroLocation));
        }
        if (currentLongLat != null) {
            outState.putParcelable(IS_CURRENT_LONG_LAT, currentLongLat);
        }
        outState.putString(IS_CURRENT_QUERY_STRING, searchHelper.getCurrentQueryString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // here arguments that have to restored
        Bundle args = getArguments();
        // run only if arguments were set
        if (args != null) {
            subcategoryStreamId = args.getString(ARG_SUBCATEGORY_STREAMID);
            subcategoryLogoImageUrl = args.getString(ARG_SUBCATEGORY_LOGO_IMAGEURL);
            parentSubcategoriesStreamIds = args.getStringArrayList(ARG_PARENT_SUBCATEGORIES_STREAMIDS);
            parentSubcategoriesLogoImageUrls = args.getStringArrayList(ARG_PARENT_SUBCATEGORIES_LOGO_IMAGEURLS);
            currentTorvaroLocation = Parcels.unwrap(args.getParcelable(ARG_SUBCATEGORY_TORVARO_LOCATION));
            currentLongLat = args.getParcelable(ARG_SUBCATEGORY_LONG_LAT);
        }
        // A subcategory stream id in the arguments turns this instance into a subcategory list.
        // Without arguments it is the top home screen.
        isSubcategory = subcategoryStreamId != null;
        if (isSubcategory) {
            // first show related loading message
            showLoadingMessage(getString(R.string.retrieving_streams_normal_loc));
            // and start loading the streams
            loadStreams();
            // removal of parts that should not be drawn
            home_screen_city_info_layout.setVisibility(View.GONE);
            // Rearranges the views for a subcategory: the explore wrapper and the overlay move out
            // of the scroll view into base_overlay, which becomes the swipe container's direct
            // child. Each view is removed from its old parent before it is added, because Android
            // will not add a view that still has a parent.
            base_layout.removeView(wrapper_for_explore_world);
            swipe_container.removeView(base_scroll_view);
            base_scroll_view.removeView(base_overlay);
            base_overlay.removeAllViews();
            base_overlay.addView(wrapper_for_explore_world);
            base_overlay.addView(overlay_layout);
            swipe_container.addView(base_overlay);
        } else {
            // On the home screen the list scrolls with the outer scroll view, so its own nested
            // scrolling is turned off.
            streams_recyclerview.setNestedScrollingEnabled(false);
            streams_recyclerview.setFocusable(false);
        }
        uiManager.setSwipeColorSchema(swipe_container);
        // The adapter learns the mode here, before configureToolbar and the listeners read
        // isSubcategory.
        adapter.setIstSubCategory(isSubcategory);
        configureToolbar();
        updateUnreadTabCount();
        addViewElementListeners();
        // If a location was chosen earlier, loading starts right away. Otherwise the home list
        // waits for a GPS callback or a pull to refresh.
        getStoredLocation();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the home screen has the outer scroll view that hides and shows the fab. onPause
        // removes this listener again.
        if (subcategoryStreamId == null) {
            base_scroll_view.getViewTreeObserver()
                    .addOnScrollChangedListener(scrollChangedListener);
        }
        // GPS, screen tracking and ad callbacks are started only for the fragment on top of the
        // backstack, not for instances hidden below it.
        if (isOnTopOfBackstack()) {
            startGPSIfNeeded();
            analyticsManager.screenView("Home");
            addViewManager.setAdViewManagerInterface(this);
        }
        if (prefsManager != null && prefsManager.getUserSettings() != null) {
            // Guarded against missing settings here, unlike the same call in
            // onResumeFromBackstack.
            searchHelper.configureSearchViewSuggestions(mSearchView, prefsManager.getUserSettings().getInHoomFilterList());
        }
        // The receiver is registered here and unregistered in onStop, so the badge updates only
        // while the fragment is started. The extra update catches changes made while it was
        // stopped.
        startOnUpdateViewPagerCounterReceiver();
        updateUnreadTabCount();
    }

    @Override
    public void onResumeFromBackstack(boolean forceReload) {
        super.onResumeFromBackstack(forceReload);
        preventDoubleTap = false; // make enabled
        analyticsManager.screenView("Home");

        // The force flag is cleared first, so the request to reload is used only once.
        if (forceReload) {
            setForceReloadOnResumeFromBackstack(false);
            loadStreams(); // load all streams
        }

        // A stream tap leaves an empty info text behind, and it is hidden now that the user is
        // back. Real messages such as errors stay visible.
        removeInvisibleLoadingViewIfPresent();

        // The size may have changed while the fragment was under the backstack, so it is measured
        // again on the next layout. The city card listener is needed only on the home screen.
        if (!isSubcategory) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(cityImageHeightChangeListner);
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(viewHeightChangeListner);

        searchHelper.configureSearchViewSuggestions(mSearchView, prefsManager.getUserSettings().getInHoomFilterList());
        startGPSIfNeeded();
        addViewManager.setAdViewManagerInterface(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onStart.
        base_scroll_view.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        // persist the search words once a search result activity was started
        if (searchResultActivityStarted) {
            // Stores the current search words as the saved filter list, so the suggestions read
            // from it later include them.
            Settings settings = prefsManager.getUserSettings();
            settings.setInHoomFilterList(searchHelper.words);
            prefsManager.storeUserSettings(settings);
        }
        // Without a restored state, pausing stops GPS. onStart or onResumeFromBackstack turns it
        // back on if no location is chosen.
        if (!stateRestored) {
            stopGPS();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // remove this to stop pending arrow rotations
        handler.removeCallbacks(runAnim);
        if (onUpdateViewPagerCounterReceiver != null) {
            getActivity().unregisterReceiver(onUpdateViewPagerCounterReceiver);
            onUpdateViewPagerCounterReceiver = null;
        }

        // Marks the ad stream as not loaded and releases the ad view. The stream then counts as
        // unloaded until onAddLoad runs again.
        setAdLoadedStream(adapter.getValues(), false);
        addViewManager.destroyStreamAdView();
    }

    @Override
    public void onNewLocationObtainedCallback() {
        // A null fix only sets the welcome text. Otherwise streams are reloaded, although
        // loadStreams still prefers currentTorvaroLocation when one is set.
        Location location = locationManager.getLastLocation();
        if (location != null) {
            this.currentLongLat = location;
            loadStreams();
            // Location accuracy is in meters, so a fix within 120 m turns GPS updates off after
            // this load.
            temporaryTurnOffGpsIfLocationIsAccurate(location);
        } else {
            home_screen_city_text.setText(getString(R.string.welcome_to_saya));
        }
    }

    @Override
    public void drawerStateOpened() {
        super.drawerStateOpened();
        // Dropping the focus triggers the focus listener from configureToolbar, which collapses
        // the search view and hides the overlay.
        searchEditText.clearFocus();
    }

    @Override
    public void onAddLoad(String identifier) {
        // Only the banner ad unit is handled. Other identifiers are ignored.
        if (identifier.equals(context.getString(R.string.admob_adunit_id_banner))) {
            if (adapter != null && streams_recyclerview != null) {
                // Marks the first ad stream as loaded and refreshes only its row, found by the
                // hash of its stream id.
                String adbmobId = setAdLoadedStream(adapter.getValues(), true);
                if (adbmobId != null) {
                    postAndNotifyAdapter(adbmobId.hashCode());
                }
            }
        }
    }

    /**
     * Posts the row refresh to the main handler and posts it again while the recycler view is in a
     * layout pass, because RecyclerView rejects change notifications during layout.
     */
    protected void postAndNotifyAdapter(final long id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!streams_recyclerview.isComputingLayout()) {
                    adapter.notifyItemChanged(adapter.getItemPosition(id));
                } else {
                    // Still computing the layout, try again in a moment
                    postAndNotifyAdapter(id);
                }
            }
        });
    }

    /**
     * Sets the root height from the display. With a toolbar it is the screen height minus the
     * toolbar height minus three home paddings, for example 1920 - 168 - 3 * 16 = 1704 px. Without
     * a toolbar it is the full screen height. The method also starts the Mobile Ads SDK with the
     * app id from resources.
     */
    protected void addViewHeightChangeListener() {
        FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (toolbar != null) {
            paras.height = metrics.heightPixels
                    - toolbar.getHeight() - (3 * context.getResources().
                    getDimensionPixelSize(R.dimen.home_screen_padding));
        } else {
            paras.height = metrics.heightPixels;
        }
        view.setLayoutParams(paras);
        view.getViewTreeObserver().addOnGlobalLayoutListener(viewHeightChangeListner);
        MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));
    }

    /**
     * When the app settings disable global search, the fab becomes invisible but keeps its space.
     * The scroll listener then also stops toggling it.
     */
    private void checkForSearchDeActivation() {
        if (prefsManager.getAppSettings() != null) {
            if (prefsManager.getAppSettings().isDisableglobalsearch()) {
                floatingActionButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Registered with a permission, so only senders holding INTERNAL_BROADCAST reach this
     * receiver. Each broadcast with the filter's action refreshes the unread badge.
     */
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

    /**
     * Both GPS helpers cast context to AbstractBaseActivity, so the hosting activity must be one.
     */
    private void stopGPS() {
        ((AbstractBaseActivity) context).setNeedsLocationUpdates(false);
    }

    /**
     * Asks for updates only when no chosen location is stored.
     */
    private void startGPSIfNeeded() {
        if (prefsManager.getChosenLocation() == null) {
            ((AbstractBaseActivity) context).setNeedsLocationUpdates(true);
        }
    }

    private void temporaryTurnOffGpsIfLocationIsAccurate(Location location) {
        if (location.getAccuracy() <= 120) {
            stopGPS();
        }
    }

    /**
     * checks if no location model is selected, to start location updates. The GPS coordinates then can be used for loading
     * the streams. Otherwise the streams of the location model are loaded and it is set as the active location.
     */
    protected void loadStreamsOrStartLocationUpdates() {
        // A location model without an id counts as no model, so the position must come from GPS.
        boolean needsLocationUpdatesFirst = false;
        if (currentTorvaroLocation == null || currentTorvaroLocation.getLocationId() == null) {
            needsLocationUpdatesFirst = true;
        }
        // show loading message if list is empty
        String messageToShow = "";
        // When the list already has items, the message stays empty, so no caption appears over
        // them.
        if (adapter.getItemCount() == 0) {
            if (needsLocationUpdatesFirst) {
                messageToShow = getString(R.string.retrieving_streams_current_loc);
            } else {
                messageToShow = getString(R.string.retrieving_streams_normal_loc);
            }
        }
        showLoadingMessage(messageToShow);
        // decide if location has to be refreshed or updates have to be requested as well
        if (needsLocationUpdatesFirst) {
            activateLocation(null);
            startGPSIfNeeded();
        } else {
            currentLongLat = null;
            stopGPS();
            loadStreams();

            activateLocation(currentTorvaroLocation);
        }
    }

    /**
     * loads streams for location if currentTorvaroLocation is set. If currentTorvaroLocation is null it
     * loads streams for long/lat; if that is null it loads streams without parameters.
     */
    public void loadStreams() {
        // Builds at most one of the two parameters. The location id wins over the coordinates,
        // which are sent as longitude then latitude, for example "13.4,52.5". A model without an
        // id sends neither.
        String locationid = null;
        String longlat = null;
        if (currentTorvaroLocation != null) {
            locationid = currentTorvaroLocation.getLocationId();
        } else if (currentLongLat != null) {
            longlat = currentLongLat.getLongitude() + "," + currentLongLat.getLatitude();
        }
        // load either only streams for current subcategory or all streams for home fragment
        if (subcategoryStreamId != null) {
            ((HomePresenter) getPresenter()).loadStreamsForSubcategory(locationid, longlat, subcategoryStreamId);
        } else {
            ((HomePresenter) getPresenter()).loadStreams(locationid, longlat);
            ((HomePresenter) getPresenter()).loadHomeCityImages(locationid, longlat);
        }
    }

    /**
     * Wires the fab, the city card, pull to refresh, stream taps and the toolbar image. The fab
     * and the city card are wired only on the home screen.
     */
    private void addViewElementListeners() {
        // if is subcategoy it hasn't the floating button now
        if (!isSubcategory) {
            floatingActionButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Expands the search view and shows the overlay mask, the same as the toolbar
                    // search icon handler does.
                    mSearchView.setIconified(false);
                    overlay_layout.setVisibility(View.VISIBLE);
                    analyticsManager.homeGlobalSearchButtonClicked();
                    analyticsManager.screenView("Search result list");
                }
            });

            home_screen_city_info_layout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    analyticsManager.homeWelcomeLocationClicked();
                    loadFragment(OnFragmentInteractionListener.Section.LOCATIONS, null, null);
                }
            });
        }

        // Pull to refresh re-runs the location decision instead of a plain reload, so a missing
        // location restarts GPS.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStreamsOrStartLocationUpdates();
            }
        });

        adapter.setCallback(new StreamsAdapter.HomeFragmentCallback() {
            @Override
            public void onItemClick(View v, Stream selectedStream, int position) {
                // The first tap locks the list until onResumeFromBackstack. The empty loading
                // message set here is cleared there.
                if (!preventDoubleTap) {
                    preventDoubleTap = true; // ignore further taps until resumed
                    showLoadingMessage("");
                    analyticsManager.homeStreamSelected(selectedStream);
                    Bundle b = new Bundle();
                    // Both lists hold the parents plus this fragment's own subcategory, so a child
                    // opened three levels deep receives all three ids in order.
                    ArrayList<String> subcategoriesStreamIds = getSubcategoriesStreamIdsForSavedState();
                    ArrayList<String> subcategoriesLogoImageUrls = getSubcategoriesLogoImageUrlsForSavedState();

                    // A subcategory stream opens another HomeFragment with itself as the
                    // subcategory. Any other stream opens the hooms list with the stream as
                    // parent. Both bundles carry the same location, so the next screen loads for
                    // the same place.
                    if (selectedStream.getSubcategory()) { // subcategory clicked, open new home fragment with new args
                        b.putString(ARG_SUBCATEGORY_STREAMID, selectedStream.getStreamId());
                        b.putString(ARG_SUBCATEGORY_LOGO_IMAGEURL, selectedStream.getSubcategoryLogo());
                        b.putStringArrayList(ARG_PARENT_SUBCATEGORIES_STREAMIDS, subcategoriesStreamIds);
                        b.putStringArrayList(ARG_PARENT_SUBCATEGORIES_LOGO_IMAGEURLS, subcategoriesLogoImageUrls);
                        // starting fragment with same home fragment arguments to get location and coordinates
                        b.putParcelable(ARG_SUBCATEGORY_LONG_LAT, currentLongLat);
                        b.putParcelable(ARG_SUBCATEGORY_TORVARO_LOCATION, Parcels.wrap(currentTorvaroLocation));
                        ((MasterActivity) getActivity()).loadFragment(OnFragmentInteractionListener.Subsection.HOME, b, null, false);
                    } else { // not a subcategory clicked, open hoom list for the stream
                        // The selected stream is wrapped with Parceler under the "parentStream"
                        // key.
                        b.putParcelable("parentStream", Parcels.wrap(selectedStream));
                        b.putStringArrayList(ARG_PARENT_SUBCATEGORIES_STREAMIDS, subcategoriesStreamIds);
                        b.putStringArrayList(ARG_PARENT_SUBCATEGORIES_LOGO_IMAGEURLS, subcategoriesLogoImageUrls);
                        // starting fragment with same home fragment arguments to get location and coordinates
                        b.putParcelable(ARG_SUBCATEGORY_LONG_LAT, currentLongLat);
                        b.putParcelable(ARG_SUBCATEGORY_TORVARO_LOCATION, Parcels.wrap(currentTorvaroLocation));
                        ((MasterActivity) getActivity()).loadFragment(OnFragmentInteractionListener.Subsection.HOOMS, b, null, false);
                    }
                }
            }

            @Override
            public int getRecyclerViewWidth() {
                // Returns 0 while the recycler view is not bound.
                if (streams_recyclerview != null) {
                    return streams_recyclerview.getMeasuredWidth();
                }
                return 0;
            }

            @Override
            public int getViewHeight() {
                return viewHeight;
            }
        });

        toolbar_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tap spin running, a fresh single turn is posted. Otherwise one more turn
                // is added for the end listener to play.
                if (animRotationCount == 0) {
                    runAnim = new RotationAnimationRunnable(1000, false, toolbar_imageview);
                    handler.post(runAnim);
                } else {
                    animRotationCount++;
                }

                // scroll to 0,0 only if this fragment is not a subcategory
                if (!isSubcategory) {
                    // Posted to the scroll view's queue, so the scroll runs after the current
                    // click handling.
                    base_scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            base_scroll_view.smoothScrollTo(0, 0);
                        }
                    });
                }

            }
        });
    }

    /**
     * Fires once. On the next layout it records the view height for the adapter if this fragment
     * is on top, then removes itself. On the home screen it then chains the city card listener, so
     * the card is sized on the layout after that.
     */
    final ViewTreeObserver.OnGlobalLayoutListener viewHeightChangeListner = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (isOnTopOfBackstack()) {
                setViewHeight();
            }
            // measure only once, then hand over to the city image height listener
            HomeFragment.removeOnGlobalLayoutListener(view, this);
            if (!isSubcategory) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(cityImageHeightChangeListner);
            }
        }
    };

    final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Skipped if the views have been unbound.
            if (base_scroll_view != null) {
                if (prefsManager.getAppSettings() == null || !prefsManager.getAppSettings().isDisableglobalsearch()) {
                    // getLocalVisibleRect fills scrollBounds with the visible part of the fab. The
                    // fab counts as shown only when that part is at least its full height, so a
                    // partly scrolled fab already hides it and brings in the toolbar search icon.
                    Rect scrollBounds = new Rect();
                    base_scroll_view.getHitRect(scrollBounds);
                    if (floatingActionButton.getLocalVisibleRect(scrollBounds)
                            && scrollBounds.height() >= floatingActionButton.getHeight()) {
                        // The fab is fully visible.
                        if (hideFab) {
                            hideFab = false;
                            hideFabAndShowToolbarIcon(false);
                        }
                    } else {
                        // Any portion of the fab is invisible.
                        if (!hideFab) {
                            hideFab = true;
                            hideFabAndShowToolbarIcon(true);
                        }
                    }
                }
            }
        }
    };

    /**
     * Loads only when a location was chosen before. Otherwise nothing loads until GPS or the user
     * supplies one.
     */
    public void getStoredLocation() {
        LocationModel activeLoc = prefsManager.getChosenLocation();
        if (activeLoc != null) {
            currentTorvaroLocation = activeLoc;
            loadStreamsOrStartLocationUpdates();
        }
    }

    /**
     * Hides the list and stops the refresh spinner, then turns the info text into a retry button
     * that reloads with the current location fields.
     */
    private void showErrorInformation(int errorCode) {
        swipe_container.setVisibility(View.GONE);
        swipe_container.setRefreshing(false);
        home_info_view.setVisibility(View.VISIBLE);
        // distinguish between no internet connection (errorCode == -101) and other errors
        if (errorCode == -101) {
            home_info_view.setText(getString(R.string.error_no_internet_connection_dialog_title));
        } else {
            home_info_view.setText(getString(R.string.retrieving_streams_error));
        }
        home_info_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipe_container.setRefreshing(false);
                swipe_container.setVisibility(View.GONE);
                showLoadingMessage(getString(R.string.retrieving_streams_normal_loc));
                loadStreams();
            }
        });
    }

    /**
     * shows the loading message as textview over the recyclerview when loading and removes the onClickListLener, so user cannot press
     * failed again while already loading
     */
    private void showLoadingMessage(String text) {
        // Does nothing while the views are unbound.
        if (home_info_view != null) {
            home_info_view.setText(text);
            home_info_view.setVisibility(View.VISIBLE);
            home_info_view.setOnClickListener(null);
        }
    }

    /**
     * removes home_info_view message if invisible (ie == "").
     */
    private void removeInvisibleLoadingViewIfPresent() {
        // Only the empty text left by a stream tap is hidden.
        if (home_info_view != null && (home_info_view.getText().equals(""))) {
            home_info_view.setVisibility(View.GONE);
        }
    }

    /**
     * null clears both the field and the stored choice. A model is stored, and an activation
     * request is queued for its id without reading the response here.
     */
    private void activateLocation(LocationModel location) {
        // if location is reset, remove storage
        if (location == null) {
            currentTorvaroLocation = null;
            prefsManager.storeChosenLocation(null);
        } else {
            prefsManager.storeChosenLocation(location);
            ActivateLocationRequest request = new ActivateLocationRequest();
            httpHelper.enqueueCall(apiManager.getLocationApi().activateLocation(request, location.getLocationId()));
        }
    }

    /**
     * Passes the coordinates, the wrapped location and the query to the search screen. The flag
     * set first makes onPause save the search words.
     */
    private void startSearchResultActivity(String searchQuery) {
        searchResultActivityStarted = true;
        Intent intent = new Intent(context, SearchResultViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_latlng", currentLongLat);
        bundle.putParcelable("current_location", Parcels.wrap(currentTorvaroLocation));
        bundle.putString("search_query", searchQuery);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slideforward_in, R.anim.slideforward_out);
        updateSuggestionsLocally();
    }

    /**
     * Rebuilds the conversations badge from the unread total and passes Integer.MIN_VALUE as the
     * count when nothing is unread. The item's visibility is read first and set back at the end,
     * so it stays as it was before the badge update.
     */
    public void updateUnreadTabCount() {
        MenuItem menuItem = getToolbar().getMenu().findItem(R.id.menu_conversations);
        if (menuItem != null) {
            boolean wasVisible = menuItem.isVisible();
            int unreadTabCount = pushManager.getUnreadCountTotal();
            if (pushManager.getUnreadCountTotal() > 0) {
                ActionItemBadge.update(getActivity(), menuItem,
                        getResources().getDrawable(R.drawable.conversation_menu_white), ActionItemBadge.BadgeStyles.COLORACCENT.getStyle(),
                        unreadTabCount);
            } else {
                ActionItemBadge.update(getActivity(), menuItem,
                        getResources().getDrawable(R.drawable.conversation_menu_white), ActionItemBadge.BadgeStyles.COLORACCENT.getStyle(),
                        Integer.MIN_VALUE);
            }
            // A tap reloads the master activity on conversations, with a bundle built from this
            // screen's subcategory path and location.
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsManager.homeConversationsButtonClicked();

                    ArrayList<String> subcategoriesStreamIds = getSubcategoriesStreamIdsForSavedState();
                    ArrayList<String> subcategoriesLogoImageUrls = getSubcategoriesLogoImageUrlsForSavedState();
                    Bundle backstackStateBundle = BackstackStateUtils.getBackstackBundleForHomeOrSubcategory(subcategoriesStreamIds,
                            subcategoriesLogoImageUrls, currentLongLat, currentTorvaroLocation);
                    ((AbstractDrawerActivity) context).reloadMasterActivityWithConversations(true, backstackStateBundle);
                }
            });
            menuItem.setVisible(wasVisible);
        }
    }

    private void setupRecyclerView() {
        // A grid with one column. The adapter also receives the layout manager and the ad view
        // manager.
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 1);
        Resources res = getResources();
        adapter = new StreamsAdapter(res.getConfiguration(), llm, context, this.addViewManager);
        streams_recyclerview.setLayoutManager(llm);
        // The spacing dimension is read in pixels and converted to dp before it goes to the
        // decoration.
        streams_recyclerview.addItemDecoration(new ListSpacingDecoration(context,
                UIUtil.pxToDp((int) getResources().getDimension(R.dimen.home_screen_padding_recyclerview))));
        streams_recyclerview.setAdapter(adapter);
    }

    /**
     * Generates an array list with all stream ids of the parent subcategories and the current subcategory for saving state
     * in bundles.
     *
     * @return ArrayList&lt;String&gt;
     */
    @NonNull
    private ArrayList<String> getSubcategoriesStreamIdsForSavedState() {
        ArrayList<String> subcategoriesStreamIds = new ArrayList<>();
        if (parentSubcategoriesStreamIds != null) subcategoriesStreamIds.addAll(parentSubcategoriesStreamIds);
        if (subcategoryStreamId != null) subcategoriesStreamIds.add(subcategoryStreamId);
        return subcategoriesStreamIds;
    }

    /**
     * Generates an array list with all logo image urls of the parent subcategories and the current subcategory for saving
     * state in bundles.
     *
     * @return ArrayList&lt;String&gt;
     */
    @NonNull
    private ArrayList<String> getSubcategoriesLogoImageUrlsForSavedState() {
        ArrayList<String> subcategoriesLogoImageUrls = new ArrayList<>();
        if (parentSubcategoriesLogoImageUrls != null)
            subcategoriesLogoImageUrls.addAll(parentSubcategoriesLogoImageUrls);
        if (subcategoryLogoImageUrl != null) subcategoriesLogoImageUrls.add(subcategoryLogoImageUrl);
        return subcategoriesLogoImageUrls;
    }

    public void updateSuggestionsLocally() {
        searchHelper.updateSuggestionsLocally();
    }

    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.toolbar_menu_home);

            MenuItem searchViewMenuItem = toolbar.getMenu().findItem(R.id.menu_search_home_hooms);
            mSearchView = (SearchView) MenuItemCompat.getActionView(searchViewMenuItem);

            int searchId = R.id.search_button;
            toolbarSearchIcon = (ImageView) mSearchView.findViewById(searchId);

            if (!isSubcategory) {
                toolbarSearchIcon.setImageResource(R.drawable.empty);
            } else {
                toolbarSearchIcon.setImageResource(R.drawable.search_icon_white);
            }
            toolbarSearchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon opens search only in a subcategory or while the fab is hidden,
                    // which is when it is drawn.
                    if (subcategoryStreamId != null || hideFab) {
                        mSearchView.setIconified(false);
                        overlay_layout.setVisibility(View.VISIBLE);
                    }
                }
            });
            searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (overlay_layout != null) {
                            overlay_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mSearchView.setIconified(true);
                        if (overlay_layout != null) {
                            overlay_layout.setVisibility(View.GONE);
                        }
                    }
                }
            });
            searchHelper.configureSearchView(mSearchView, prefsManager.getUserSettings().getInHoomFilterList(), new TorvaroSearchHelper.TorvaroSearchInterface() {
                @Override
                public void reloadList(String searchQuery) {
                    // A non-null query opens the result screen. A null one restores the toolbar
                    // icon with its slide-in when the fab is hidden and the SDK is above 19. The
                    // overlay is hidden in both cases.
                    if (searchQuery != null) {
                        analyticsManager.hoomsSearch(searchQuery);
                        startSearchResultActivity(searchQuery);
                        logger.log(TAG, searchQuery);
                    } else if (hideFab && Build.VERSION.SDK_INT > 19) {
                        toolbarSearchIcon.startAnimation(animSlideForwardIn);
                        toolbarSearchIcon.setImageResource(R.drawable.search_icon_white);
                    }
                    overlay_layout.setVisibility(View.GONE);

                }
            }, context, fragment_dropDownAnchor);
        }
    }

    @NonNull
    private RotateAnimation startRotationAnimation(int duration, boolean isApiCall) {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);

        if (isApiCall) {
            rotate.setRepeatMode(Animation.RESTART);
            rotate.setRepeatCount(duration);
        }

        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    /**
     * Sets the flag on the first stream marked as an ad and returns its id, leaving any later ad
     * streams unchanged. Returns null for a null list, an empty list or a list without ads.
     */
    private String setAdLoadedStream(ArrayList<Stream> values, boolean setAdLoaded) {
        if (values != null && values.size() != 0) {
            for (Stream value : values) {
                if (value.isAnAd()) {
                    value.setAdLoaded(setAdLoaded);
                    return value.getStreamId();
                }
            }
        }
        return null;
    }

    /**
     * Loads the first hero image into the city card, with a loader shown until Glide reports
     * success or failure. Returning false from the listener lets Glide go on and set the image
     * itself. The city name falls back to the welcome text.
     */
    public void onCityImagesResponseSuccess(HomeScreenImagesResponse result) {
        if (result != null) {
            if (swipe_container.getVisibility() == View.INVISIBLE) {
                swipe_container.setVisibility(View.VISIBLE);
            }
            city_image_loader.setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(result.getLocation_hero_images().get(0))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // hide the loader
                            city_image_loader.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // hide the loader
                            city_image_loader.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .dontAnimate()
                    .fitCenter()
                    .into(home_image_carousel);
            if (result.getLocation_hero_city() != null) {
                home_screen_city_text.setText(result.getLocation_hero_city());
            } else {
                home_screen_city_text.setText(getString(R.string.welcome_to_saya));
            }
        }
    }

    public void onCityImagesResponseError(int result) {
        // Once streams are listed, a failed city picture leaves them shown.
        if (adapter.getItemCount() == 0) {
            showErrorInformation(result);
        }
    }

    public void onLoadStreamsError(int result) {
        // display error if no coordinates are known OR no stream was loaded
        if (currentLongLat == null || adapter.getItemCount() == 0) {
            // The list is cleared so that the error text is the only content, and the load spin is
            // stopped too.
            adapter.clearStreams();
            toolbar_imageview.clearAnimation();
            showErrorInformation(result);
        }
    }

    public void onLoadStreamsSuccess(ArrayList<Stream> result) {
        // hide the info view, there should be no message while streams are shown
        home_info_view.setVisibility(View.GONE);
        if (swipe_container.getVisibility() == View.GONE) {
            swipe_container.setVisibility(View.VISIBLE);
        }
        // Stops the endless load spin started in onCreateView.
        toolbar_imageview.clearAnimation();
        adapter.setStreams(result);
        // Ends a pull-to-refresh spinner if one is running.
        swipe_container.setRefreshing(false);
    }

    /**
     * For example, an 1800 px view under a 168 px toolbar gives 1632 px. The whole adapter is
     * refreshed because it reads this value through getViewHeight.
     */
    private void setViewHeight() {
        if (toolbar != null) {
            viewHeight = view.getHeight() - toolbar.getHeight();
        } else {
            viewHeight = view.getHeight();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * sets the city card height to a fixed fraction of the content view height
     */
    private void setCityImageHeight() {
        ViewGroup.LayoutParams params = home_screen_city_info_layout.getLayoutParams();

        // Uses the same toolbar subtraction as setViewHeight, so 1800 - 168 = 1632 px gives a card
        // of 612 px.
        int contentViewHeight = view.getHeight() - (toolbar != null ? toolbar.getHeight() : 0);

        params.height = (int) (contentViewHeight * cityImageHeightFactor);

        home_screen_city_info_layout.setLayoutParams(params);
    }

    /**
     * A static helper, so the anonymous listeners can remove themselves from the given view's
     * observer.
     */
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * true slides the fab out and, if the search view is collapsed, slides the white toolbar
     * search icon in. false slides the fab back and blanks the toolbar icon again.
     */
    private void hideFabAndShowToolbarIcon(boolean value) {
        if (value) {
            floatingActionButton.startAnimation(animSlideBottomOut);
            floatingActionButton.setVisibility(View.INVISIBLE);
            if (mSearchView.isIconified()) {
                toolbarSearchIcon.startAnimation(animSlideForwardIn);
                toolbarSearchIcon.setImageResource(R.drawable.search_icon_white);
            }
        } else {
            floatingActionButton.startAnimation(animSlideTopIn);
            floatingActionButton.setVisibility(View.VISIBLE);
            toolbarSearchIcon.setImageResource(R.drawable.empty);
        }
    }


    // test only
    private void testMultipleLocations(ArrayList<Stream> result) {
        if (prefsManager.getChosenLocation() != null) {
            int num = 0;
            int i = 0;
            ArrayList<LocationModel> array = prefsManager.getLocationsArray();
            for (LocationModel location : array) {
                if (location.getLocationId()
                        .equals(prefsManager.getChosenLocation().getLocationId())) {
                    num = i;
                    break;
                }
                i++;
            }
            ArrayList<Stream> bla = new ArrayList<>();
            for (int j = 0; j < num; j++) {
                bla.add(result.get(j % result.size()));
            }
            adapter.setStreams(bla);
        }
    }
}
