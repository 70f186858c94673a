package de.torvaro.app.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SingleSelector;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.adapters.AbstractHoomsListAdpater;
import de.torvaro.app.adapters.HoomsAdapter;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.Bantime;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.HoomsRequestParams;
import de.torvaro.app.model.ToastMessages;
import de.torvaro.app.model.TrackClickOnWebContainerLink;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.AbstractReportPresenter;
import de.torvaro.app.presenter.HoomsListChildPresenter;
import de.torvaro.app.tool.HPLinearLayoutManager;
import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
import de.torvaro.app.tool.TorvaroPaginationHelper;
import de.torvaro.app.tool.QueryDate;
import de.torvaro.app.tool.customtabs.CustomTabActivityHelper;
import de.torvaro.app.widget.AddViewHolder;
import de.torvaro.app.widget.GridSpacingDecoration;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;
import de.torvaro.app.widget.MyHoomDecorator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

/**
 * Class, which represents a single hooms list as fragment.
 * Loaded by HoomsListViewPagerFragment.
 * Presenter of this fragment is HoomsListChildPresenter.
 */
@RequiresPresenter(HoomsListChildPresenter.class)
public class HoomsListChildFragment extends AbstractHoomsListFragment implements HoomsListViewPagerFragment.HoomsChildFragmentInterface,
        AppBarLayout.OnOffsetChangedListener, TorvaroAudioHelper.AudioHelperInterface, TorvaroAddViewManager.AdViewManagerInterface {

    // saved instance states
    private static final String IS_ADAPTER_ELEMENTS = "adapterElements";
    private static final String IS_ADAPTER_ACTIVE_AUDIONOTE_MESSAGEID = "activeAudioNoteMessageId";
    private static final String IS_ADAPTER_IN_VIEW_AD_IDENTIFIER = "inViewAdIdentifier";
    private static final String IS_STREAM_ID = "streamId";
    private static final String IS_SELECTED_HOOM = "selectedHoom";
    private static final String IS_LATEST_REQUEST = "latestRequest";
    private static final String IS_PAGINATION_BUNDLE = "paginationBundle";
    private static final String IS_LAYOUT_TYPE = "layoutType";

    // StreamId of the loaded hooms
    private String streamId;
    // adapter for the loaded hooms
    private HoomsAdapter adapter;

    // layout type of the fragment (list or grid)
    private LayoutType layoutType = LayoutType.LIST;
    // layout manager for the different layout types (list or grid)
    private RecyclerView.LayoutManager layoutManager;

    // multiselector of current hoomslist (support multiple selection if needed)
    private final MultiSelector multiSelector = new SingleSelector();
    // current action mode and corresponding callback object
    private ActionMode actionMode;
    // helper for pagination in this layout
    private final TorvaroPaginationHelper paginationHelper = new TorvaroPaginationHelper();
    // selected hoom, kept in the saved instance state
    private Hoom selectedHoom;
    // object, which represents the (latest) hooms request params for this object
    // (set during loadHooms and checked for changes in onActivityCreated)
    private HoomsRequestParams latestRequest;

    // helper for changing list position via handler
    final Handler pullRecyclerViewToTop = new Handler();
    // profile light color the adapter was set up with
    @ColorInt private int profileLightColor;

    // parent view pager fragment
    private HoomsListViewPagerFragment parentFragment;
    // list decoration added in onResume
    private MyHoomDecorator resumeDecorator;
    // scroll listener added in addViewElementListeners
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Assigned by the view binder in onCreateView and set back to null by its unbind. They stay
     * package-private so the binder in the same package can write them.
     */
    @Bind(R.id.hooms_recyclerview) RecyclerView hooms_recyclerview;
    @Bind(R.id.hooms_info_view) TextView hooms_info_view;
    @Bind(R.id.swipe_container) TorvaroSwipeRefreshLayout swipe_container;

    /**
     * Factory method to create a new hooms list fragment using the provided parameters
     *
     * @param streamId The stream id to load hooms from
     * @param layoutType The layout type to use (LIST or GRID)
     * @return An instance HoomsListChildFragment to load hooms from internet
     */
    public static HoomsListChildFragment newInstance(String streamId, LayoutType layoutType) {
        // Stream id and layout type are set as plain fields, not as fragment arguments. When the
        // system recreates the fragment, they come back only through IS_STREAM_ID and
        // IS_LAYOUT_TYPE in the saved state. Until then layoutType is LIST and streamId is null.
        HoomsListChildFragment instance = new HoomsListChildFragment();
        instance.streamId = streamId;
        instance.layoutType = layoutType;
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager_hooms, container, false);
        ButterKnife.bind(this, view);

        // Must be restored before setupRecyclerView, which uses layoutType to pick the layout
        // manager, the decorations and the adapter's layout type.
        if (savedInstanceState != null) {
            layoutType = (LayoutType) savedInstanceState.getSerializable(IS_LAYOUT_TYPE);
        }
        setupRecyclerView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the adapter built in setupRecyclerView exists here. Restored
        // elements are appended to that freshly created, empty adapter.
        if (savedInstanceState != null) {
            ArrayList<Hoom> adapterElements = Parcels.unwrap(savedInstanceState.getParcelable(IS_ADAPTER_ELEMENTS));
            adapter.addElements(adapterElements);

            // Bundle.getLong returns 0 when the key is absent. That happens when the adapter had
            // no values at save time.
            long activeAudioNoteMessageId = savedInstanceState.getLong(IS_ADAPTER_ACTIVE_AUDIONOTE_MESSAGEID);
            adapter.setActiveAudioNoteMessageId(activeAudioNoteMessageId);

            HashMap<String, Integer> inViewAdIndentifier = (HashMap<String, Integer>) savedInstanceState.getSerializable(IS_ADAPTER_IN_VIEW_AD_IDENTIFIER);
            adapter.setInViewAdIndentifier(inViewAdIndentifier);

            // A stream id given through newInstance or setStreamId wins over the saved one.
            if (streamId == null) {
                streamId = savedInstanceState.getString(IS_STREAM_ID);
            }
            if (streamId == null) {
                streamId = savedInstanceState.getString(IS_STREAM_ID);
            }
            selectedHoom = Parcels.unwrap(savedInstanceState.getParcelable(IS_SELECTED_HOOM));
            latestRequest = Parcels.unwrap(savedInstanceState.getParcelable(IS_LATEST_REQUEST));
            // Restores the page size and end-of-list state, so scrolling the restored list
            // continues pagination where it stopped.
            paginationHelper.restoreStateBundle(savedInstanceState.getBundle(IS_PAGINATION_BUNDLE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The adapter's list, ad positions and active audio note are saved only when it has a
        // value list. Otherwise these keys are absent on restore.
        if (adapter != null && adapter.getValues() != null) {
            outState.putParcelable(IS_ADAPTER_ELEMENTS, Parcels.wrap(adapter.getValues()));
            outState.putSerializable(IS_ADAPTER_IN_VIEW_AD_IDENTIFIER, adapter.getInViewAdIndentifier());
            outState.putLong(IS_ADAPTER_ACTIVE_AUDIONOTE_MESSAGEID, adapter.getActiveAudioNoteMessageId());
        }
        outState.putString(IS_STREAM_ID, streamId);
        outState.putSerializable(IS_LAYOUT_TYPE, layoutType);
        if (selectedHoom != null) {
            outState.putParcelable(IS_SELECTED_HOOM, Parcels.wrap(selectedHoom));
        }
        if (latestRequest != null) {
            outState.putParcelable(IS_LATEST_REQUEST, Parcels.wrap(latestRequest));
        }
        outState.putBundle(IS_PAGINATION_BUNDLE, paginationHelper.getStateBundle());
    }

    /**
     * The order matters here. The page size must be set before the first load. parentFragment must
     * be assigned before loadHooms, because getCurrentRequestParams reads the location,
     * coordinates and query from it. onStart and onPause also dereference it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        torvaroAudioHelper.setAudioHelperElements(this, prefsManager, HoomDetailFragment.Type.POST_LIST);
        paginationHelper.setPageSize(prefsManager.getAppSettings().getMaxQueryDocs());
        parentFragment = (HoomsListViewPagerFragment)this.getParentFragment();

        // With no restored request, a fresh initial load is done. With a restored request, the
        // list is reloaded only when the current params differ, for example after a change of
        // location, radius, query or stream. Otherwise the restored list is kept. Null params load
        // nothing.
        if (latestRequest == null) {
            loadHooms(null);
        } else {
            HoomsRequestParams params = getCurrentRequestParams();
            if (params != null && !params.equals(latestRequest)) {
                loadHooms(null);
            }
        }
    }

    /**
     * Listeners and the audio polling loop are registered here. The polling loop and the audio
     * interface are torn down again in onStop. The app bar listener is removed in onPause.
     */
    @Override
    public void onStart() {
        super.onStart();
        addViewElementListeners();
        setTorvaroAudioNoteManagerInterface();
        parentFragment.getAppBarLayout().addOnOffsetChangedListener(this);
        // Starts runnableCode, which re-posts itself every 10 ms until onStop removes it.
        handler.post(runnableCode);
        addViewManager.setAdViewManagerInterface(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending scroll-to-top from a recent initial load, so it does not run against a
        // paused list.
        pullRecyclerViewToTop.removeCallbacks(pullToTop);
        finishActionModeIfPresent();
        parentFragment.getAppBarLayout().removeOnOffsetChangedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(runnableCode);
        audioNoteManager.setInterface(null, HoomDetailFragment.Type.POST_LIST);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (layoutType != LayoutType.GRID) {
            if (resumeDecorator != null) {
                hooms_recyclerview.removeItemDecoration(resumeDecorator);
            }
            resumeDecorator = new MyHoomDecorator(getResources(), prefsManager.getProfileHeavyColor(), 0);
            hooms_recyclerview.addItemDecoration(resumeDecorator);
        }
        // only call this when profile color has changed!
        if (profileLightColor != prefsManager.getProfileLightColor()) {
            updateAdapter();
        }
        // The double-tap guard set by image zoom or details opening is lifted when the user
        // returns.
        resetPreventDoubleTap();
    }

    @Override
    public void onResumeFromBackstack(boolean forceReload) {
        super.onResumeFromBackstack(forceReload);
        torvaroAudioHelper.setAudioHelperElements(this, prefsManager, HoomDetailFragment.Type.POST_LIST);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields may already be null here. Detaching the adapter lets the recycler view
        // release its holders.
        if (hooms_recyclerview != null) {
            hooms_recyclerview.setAdapter(null);
        }
    }

    /* ********************************************************************************************
     * UI Methods
     ******************************************************************************************** */

    /**
     * Method, which adds all need click and view listeners to the UI elements of this fragment
     */
    private void addViewElementListeners() {
        // swipe container
        uiManager.setSwipeColorSchema(swipe_container);
        // Pull-to-refresh stops any playing audio first, since the initial load clears and refills
        // the list under it.
        swipe_container.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        stopAndResetAudio();
                        loadHooms();
                    }
                }
        );

        // Listener, which determines if the visibility of the slider in parent fragment should changed
        if (scrollListener != null) {
            hooms_recyclerview.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            // Sums dy since the last scroll state change. Each state change resets it, so the 50
            // px thresholds count within one phase of a gesture. Example: three events of dy 20
            // give 60, which is over 50, so the slider hides and the sum restarts at 0.
            int offsetY;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                offsetY = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                offsetY += dy;

                // The first two checks take priority over the scroll direction. At the very top of
                // the list, or at the last item after the end of the list is reached, the slider
                // is always shown.
                if (paginationHelper.findFirstCompletelyVisibleItemPosition(layoutManager) == 0) {
                    parentFragment.setRadiusSliderVisibility(true);
                } else if (paginationHelper.getEndOfListReached() && paginationHelper.findLastCompletelyVisibleItemPosition(layoutManager) == adapter.getHoomsCount() - 1) {
                    parentFragment.setRadiusSliderVisibility(true);
                } else if (offsetY < -50) {
                    parentFragment.setRadiusSliderVisibility(true);
                    offsetY = 0;
                } else if (offsetY > 50) {
                    parentFragment.setRadiusSliderVisibility(false);
                    offsetY = 0;
                }

                // Checked on every scroll event, using the current hoom count and layout position.
                if (paginationHelper.needsToLoadMore(adapter.getHoomsCount(), layoutManager)) {
                    onLoadMore();
                }
            }
        };
        hooms_recyclerview.addOnScrollListener(scrollListener);

        // set adapter callback
        adapter.setCallback(callback);
    }

    /**
     * Callback method after a loadHooms was successful.
     * To work correctly, this method fills the list with the new received hooms (has to be called on UI thread).
     * This method has to be triggered from HoomsListChildPresenter.
     *
     * @param result Received list of hooms, which have to be added to the list
     * @param type   Type of the hooms load (i.e., initial load or pagination)
     */
    public void onLoadHoomsSuccess(ArrayList<Hoom> result, HoomsListChildPresenter.LoadHoomsType type) {
        // Must run on the UI thread. The spinner and info text are cleared for both load types.
        swipe_container.setRefreshing(false);
        hooms_info_view.setVisibility(View.GONE);
        int resultSize = result.size();
        switch (type) {
            case INITIAL: {
                // Ends a running action mode before clearing, because its selected positions would
                // point into the old list.
                finishActionModeIfPresent();
                // Reset must come before update. Reset starts a new pagination run, and update
                // then records the size of this first page.
                paginationHelper.resetPaginationState(resultSize);
                paginationHelper.updatePaginationState(resultSize);
                adapter.clearAllData();
                adapter.addElements(result);
                // The scroll to the top is posted 200 ms later instead of done directly. It is
                // cancelled in onPause.
                pullRecyclerViewToTop.postDelayed(pullToTop, 200);
                break;
            }
            case PAGINATION: {
                paginationHelper.updatePaginationState(resultSize);
                adapter.addElements(result);
                break;
            }
        }
        // The empty hint replaces any earlier info text. Clearing the click listener keeps a retry
        // listener set by onLoadHoomsError from firing on the hint.
        if (adapter == null || !(adapter.getValues().size() > 0)) {
            hooms_info_view.setText(getString(R.string.inhooms_nothing_found_hint));
            hooms_info_view.setVisibility(View.VISIBLE);
            hooms_info_view.setOnClickListener(null);
        } else if (parentFragment != null && parentFragment.getCurrentQueryString() != null) {
            parentFragment.updateSuggestionsLocally();
        }
        // Once no more pages exist, bottom padding equal to the radius slider height is added. The
        // slider is always shown at the list end, and the padding keeps the last item above it.
        if (paginationHelper.getEndOfListReached() && parentFragment != null) {
            hooms_recyclerview.setPadding(0, 0, 0, parentFragment.getRadiusSliderHeight());
        }
        resetPreventDoubleTap();
    }

    /**
     * Callback method if a loadHooms request fail.
     * Depending on occurred error, this method shows error messages to the user (has to be called on UI thread).
     * This method has to be triggered from HoomsListChildPresenter.
     *
     * @param type      Type of the hooms load (i.e., initial load or pagination)
     * @param errorCode Occurred error code
     */
    public void onLoadHoomsError(HoomsListChildPresenter.LoadHoomsType type, int errorCode) {
        // Only a failed initial load empties the list and offers a tap-to-retry message. A failed
        // page keeps the loaded items and shows an error row in the adapter. Tapping that row
        // calls onLoadMore again.
        if (type == HoomsListChildPresenter.LoadHoomsType.INITIAL) {
            adapter.clearAllData();
            // -101: no internet connection
            if (errorCode == -101) {
                hooms_info_view.setText(getString(R.string.error_no_internet_connection_dialog_title));
            } else {
                hooms_info_view.setText(getString(R.string.retrieving_streams_error));
            }
            hooms_info_view.setVisibility(View.VISIBLE);
            // Tapping the message hides it and starts a new initial load.
            hooms_info_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hooms_info_view.setVisibility(View.GONE);
                    loadHooms();
                }
            });
        } else {
            adapter.showLoadingMoreError();
        }
        swipe_container.setRefreshing(false);
        resetPreventDoubleTap();
    }

    /**
     * Callback method, if a delete for some hoom was successful.
     * This method updates the hoomlist accordingly (has to be called on UI thread).
     * This method has to be triggered from HoomsListChildPresenter.
     *
     * @param hoomIds HoomIds of the deleted hooms (is triggers the correct update in the hooms list)
     */
    public void onDeleteHoomsSuccess(ArrayList<String> hoomIds) {
        // Removal goes by hoom id, not by position, so it stays correct if the list changed while
        // the request ran.
        adapter.removeElementsWithHoomIds(hoomIds);
        pushManager.triggerGetEventsProgrammatically();
    }

    /**
     * Callback method, if an admin delete for some hoom was successful.
     * This method updates the hoomlist accordingly (has to be called on UI thread).
     * This method has to be triggered from HoomsListChildPresenter.
     *
     * @param hoomIds HoomIds of the deleted hooms (is triggers the correct update in the hooms list)
     */
    public void onAdminDeleteHoomsSuccess(ArrayList<String> hoomIds) {
        adapter.removeElementsWithHoomIds(hoomIds);
        pushManager.triggerGetEventsProgrammatically();
    }

    /**
     * Callback method, if an admin expire for some hoom was successful.
     * This method updates the hoomlist accordingly (has to be called on UI thread).
     * This method has to be triggered from HoomsListChildPresenter.
     *
     * @param hoomIds HoomIds of the expired hooms (is triggers the correct update in the hooms list)
     */
    public void onAdminExpireHoomsSuccess(ArrayList<String> hoomIds) {
        adapter.removeElementsWithHoomIds(hoomIds);
        pushManager.triggerGetEventsProgrammatically();
    }

    /**
     * Callback method, if an admin push to top for some hoom was successful.
     * This method updates the hoomlist accordingly (has to be called on UI thread).
     * This method has to be triggered from HoomsListChildPresenter.
     */
    public void onAdminPush2TopHoomsSuccess() {
        // Pushing to the top changes the list order, so the whole list is reloaded instead of
        // edited locally.
        loadHooms();
        pushManager.triggerGetEventsProgrammatically();
    }

    /**
     * Callback method, if a putVote for some hoom was successful.
     * This method has to be triggered from HoomsListChildPresenter.
     *
     * @param hoom            hoom on that the vote was done (provided as param to the corresponding presenter method)
     * @param votesMyVote     true if this was an upvote, otherwise fals (provided as successful parameter)
     * @param votesCount      current vote count of the hoom (provided as successful parameter)
     * @param adapterPosition position of the concerning hoom in the adapter list (after the vote list is updated)
     */
    public void onPutVoteCommentSuccess(Hoom hoom, boolean votesMyVote, int votesCount, int adapterPosition) {
        // Replaces the hoom's vote data with the server's count and vote flag, then redraws only
        // the row at adapterPosition.
        Hoom.VotesId votesId = new Hoom.VotesId();
        votesId.count = votesCount;
        votesId.myvote = votesMyVote;
        hoom.setVotesId(votesId);
        adapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Callback method, if an admin (user) lock for some user was successful.
     * Triggers a simple toast success messages.
     * This method has to be triggered from HoomsListChildPresenter.
     */
    public void onAdminLockAccountSuccess() {
        uiManager.showToastShortSuccess(getString(R.string.toast_locked));
    }

    /**
     * Loads hooms; with a pagination timestamp the next page is loaded, otherwise an initial load is done.
     */
    private void loadHooms(@Nullable Date paginationTimestamp) {
        // Null params make this a no-op: no spinner and no request. latestRequest is recorded
        // before the request is sent, so onActivityCreated compares against the last attempted
        // request.
        HoomsRequestParams params = getCurrentRequestParams();
        if (params != null) {
            latestRequest = params;
            QueryDate timestamp = null;
            String lastHoomId = null;
            // Pagination uses the creation date and id of the last loaded hoom as the cursor for
            // the next page.
            if (paginationTimestamp != null) {
                timestamp = new QueryDate(paginationTimestamp);
                lastHoomId = adapter.getLastHoomId();
            }
            if (streamId == null) {
                streamId = "general";
            }

            HoomsListChildPresenter.LoadHoomsType type;
            // Only initial loads show the swipe spinner. Page loads show the adapter's loading row
            // instead, which onLoadMore sets up.
            if (timestamp == null) {
                type = HoomsListChildPresenter.LoadHoomsType.INITIAL;
                if (swipe_container != null) {
                    swipe_container.setRefreshing(true);
                }
            } else {
                type = HoomsListChildPresenter.LoadHoomsType.PAGINATION;
            }
            ((HoomsListChildPresenter) getPresenter()).loadHooms(params.getLocationid(), params.getPosition(), params.getRadius(),
                                     timestamp, params.getFilter(), params.getStreamid(), type,
                                     lastHoomId);
        }
    }

    /**
     * Callback method, if the user scrolls in the list until the next pagination event is thrown.
     */
    public void onLoadMore() {
        // With no creation date for the last hoom, for example on an empty list, no page request
        // is sent and no loading row appears.
        Date timestamp = adapter.getLastHoomDateCreated();
        if (timestamp != null) {
            adapter.showLoadingMoreIndicator();
            loadHooms(timestamp);
        }
    }

    /**
     * Wrapper method to start a new initial loadHooms request in this fragment.
     */
    @Override
    public void loadHooms() {
        loadHooms(null);
    }

    /* ********************************************************************************************
     * ACTION MODE METHODS
     ******************************************************************************************** */

    /**
     * Callback method to handle callbacks that actionMode provided.
     * The action modes allows to triggere different actions on the selected hoom.
     */
    final ActionMode.Callback actionModeCallback = new ModalMultiSelectorCallback(multiSelector) {
        // The menu is chosen once, when the mode is created. Superadmins get the admin menu. A
        // change of admin status takes effect with the next action mode.
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            MenuInflater inflater = actionMode.getMenuInflater();
            if (prefsManager.superAdmin()) {
                inflater.inflate(R.menu.toolbar_menu_viewpager_hooms_contextual_superadmin, menu);
            } else {
                inflater.inflate(R.menu.toolbar_menu_viewpager_hooms_contextual, menu);
            }
            return true;
        }

        // Runs again on every invalidate, which onItemLongClick triggers after each selection. So
        // the menu always matches the one selected hoom. Own hooms show edit and delete but no
        // report; other hooms show report only. Items missing from the inflated menu are skipped.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            super.onPrepareActionMode(mode, menu);
            boolean showEdit = false;
            boolean showReport = true;
            boolean showDelete = false;
            // get current selections
            final List<Integer> checkedPositions = multiSelector.getSelectedPositions();
            if (checkedPositions.size() > 0) {
                final Hoom hoom = adapter.getItem(checkedPositions.get(0));
                final boolean isMyMessage = hoom.getIsMyHoom();
                showReport = !isMyMessage;
                showEdit = isMyMessage;
                showDelete = isMyMessage;
            }
            MenuItem reportMenuItem = menu.findItem(R.id.action_report_hoom);
            if (reportMenuItem != null) {
                reportMenuItem.setVisible(showReport);
            }
            MenuItem editMenuItem = menu.findItem(R.id.action_edit_hoom);
            if (editMenuItem != null) {
                editMenuItem.setVisible(showEdit);
            }
            MenuItem deleteMenuItem = menu.findItem(R.id.action_delete_hoom);
            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(showDelete);
            }

            return true;
        }

        // Nulls the field so the next long press starts a new mode, and so onOffsetChanged can
        // enable the swipe container again.
        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            multiSelector.clearSelections();
            HoomsListChildFragment.this.actionMode = null;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
            boolean handled = false;
            // get current selections
            final List<Integer> currentCheckedPositions = multiSelector.getSelectedPositions();
            // With an empty selection no action runs and the click is reported as unhandled.
            if (currentCheckedPositions.size() != 0) {
                final Hoom hoom = adapter.getItem(currentCheckedPositions.get(0));
                final String hoomid = hoom.getHoomId();
                final String hoom_text = hoom.getMessage();
                // Actions (needs to be executed on UI thread)
                int idx = menuItem.getItemId();
                if (idx > 0) {
                    switch (idx) {
                        case R.id.action_copy_hoom:
                            ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Post Text", hoom_text);
                            clipboard.setPrimaryClip(clip);
                            uiManager.showToastShortSuccess(getString(R.string.message_copied));
                            actionMode.finish();
                            handled = true;
                            break;
                        case R.id.action_edit_hoom:
                            stopAndResetAudio();
                            ((HoomsListChildPresenter) getPresenter()).openEditHoom(hoomid, false);
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        case R.id.action_delete_hoom:
                            stopAndResetAudio();
                            // The positions are copied because the selection is cleared on the
                            // next line, while the dialog reads them only when the user confirms.
                            deleteSelectedHoomConfirmationDialog(adapter, new ArrayList<Integer>(currentCheckedPositions));
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        case R.id.action_report_hoom: {
                            final String areaid = AbstractReportPresenter.AREAIDS.post.toString();
                            ((AbstractBaseActivity) getActivity()).openReportDialog(null, hoomid, null, null, areaid);
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        }
                        // SUPERADMIN ACTIONS
                        case R.id.action_admin_delete_hoom:
                            stopAndResetAudio();
                            adminDeleteSelectedHoomConfirmationDialog(new ArrayList<Integer>(currentCheckedPositions));
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        case R.id.action_admin_lock_account:
                            adminLockAccountConfirmationDialog(hoomid);
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        case R.id.action_admin_expire_hoom:
                            adminExpireSelectedHoomConfirmationDialog(new ArrayList<Integer>(currentCheckedPositions), false);
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        case R.id.action_admin_push2top_hoom:
                            adminPush2TopSelectedHoomConfirmationDialog(new ArrayList<Integer>(currentCheckedPositions));
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        case R.id.action_admin_expire_hoom_silent:
                            adminExpireSelectedHoomConfirmationDialog(new ArrayList<Integer>(currentCheckedPositions), true);
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        case R.id.action_admin_show_timeline:
                            stopAndResetAudio();
                            uiManager.adminShowTimeline(getActivity(), hoomid, null, null, null, null);
                            multiSelector.clearSelections();
                            actionMode.finish();
                            handled = true;
                            break;
                        // Sharing leaves the action mode and selection open, unlike the other
                        // actions.
                        case R.id.action_share_hoom:
                            stopAndResetAudio();
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String hoom_share_url = prefsManager.getAppSettings().getShareTorvaroAppUrl();
                            String shareBody = String.format(res.getString(R.string.share_hoom_text), hoom_text, hoom_share_url);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_hoom_header));
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(sharingIntent, res.getString(R.string.share_hoom_title)));
                            handled = true;
                            break;
                    }
                }
            }
            return handled;
        }
    };

    // Runnables
    final Runnable pullToTop = new Runnable() {
        @Override
        public void run() {
            hooms_recyclerview.scrollToPosition(0);
        }
    };

    // handler to update the active audio note view
    Handler handler = new Handler();
    /**
     * Keeps the active audio note row current. Every 10 ms, about 100 times a second, it looks up
     * the row's holder by item id. It redraws only when the audio manager reports a change. Rows
     * off screen have no holder and are skipped.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            long activeAudioNoteMessageId = adapter.getActiveAudioNoteMessageId();
            RecyclerView.ViewHolder activeAudioNoteViewHolder = hooms_recyclerview.findViewHolderForItemId(activeAudioNoteMessageId);
            if (activeAudioNoteViewHolder != null) {
                int position = activeAudioNoteViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    boolean checkForNeedsUpdate = audioNoteManager.checkIfNeedsUpdate();
                    if (checkForNeedsUpdate) {
                        adapter.notifyItemChanged(position);
                    }
                }
            }
            // Re-posts itself unconditionally. Only the removeCallbacks in onStop stops the loop.
            handler.postDelayed(this, 10);
        }
    };

    /* ********************************************************************************************
     * PRIVATE METHODS
     ******************************************************************************************** */

    /**
     * Helper method for building an admin delete hoom confirmation dialog.
     */
    private void adminDeleteSelectedHoomConfirmationDialog(final ArrayList<Integer> currentCheckedPositions) {
        // Positions are turned into hoom ids only when the user confirms, using the adapter items
        // at those positions at that moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.dialog_admin_delete_hoom_confirmation_title);
        // positive button
        builder.setPositiveButton(R.string.dialog_admin_delete_hoom_confirmation_but_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ArrayList<String> hoomIds = new ArrayList<>();
                for (Integer i : currentCheckedPositions) {
                    hoomIds.add(adapter.getItem(i).getHoomId());
                }

                ((HoomsListChildPresenter) getPresenter()).adminDeleteHooms(hoomIds);
            }
        });
        // negative button
        builder.setNegativeButton(R.string.dialog_admin_delete_hoom_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });
        // display dialog on UI tread
        uiManager.showCancelableDialogFromBuilder(builder);
    }

    /**
     * Helper method for building an admin expire hoom confirmation dialog.
     */
    private void adminExpireSelectedHoomConfirmationDialog(final ArrayList<Integer> currentCheckedPositions, final boolean silent) {
        // silent is passed through unchanged, so the regular and the silent expire menu items
        // share this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.dialog_admin_expire_hoom_confirmation_title);
        // positive button
        builder.setPositiveButton(R.string.dialog_admin_expire_hoom_confirmation_but_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ArrayList<String> hoomIds = new ArrayList<>();
                for (Integer i : currentCheckedPositions) {
                    hoomIds.add(adapter.getItem(i).getHoomId());
                }

                ((HoomsListChildPresenter) getPresenter()).adminExpireHooms(hoomIds, silent);
            }
        });
        // negative button
        builder.setNegativeButton(R.string.dialog_admin_expire_hoom_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });
        // display dialog on UI tread
        uiManager.showCancelableDialogFromBuilder(builder);
    }


    /**
     * Helper method for building an admin push to top hoom confirmation dialog.
     */
    private void adminPush2TopSelectedHoomConfirmationDialog(final ArrayList<Integer> currentCheckedPositions) {
        // On success the presenter triggers onAdminPush2TopHoomsSuccess, which reloads the whole
        // list.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.dialog_admin_push2top_hoom_confirmation_title);
        // positive button
        builder.setPositiveButton(R.string.dialog_admin_push2top_hoom_confirmation_but_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ArrayList<String> hoomIds = new ArrayList<>();
                for (Integer i : currentCheckedPositions) {
                    hoomIds.add(adapter.getItem(i).getHoomId());
                }

                ((HoomsListChildPresenter) getPresenter()).adminPush2TopHooms(hoomIds);
            }
        });
        // negative button
        builder.setNegativeButton(R.string.dialog_admin_push2top_hoom_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });
        // display dialog on UI tread
        uiManager.showCancelableDialogFromBuilder(builder);
    }

    /**
     * Helper method for building an admin lock account confirmation dialog.
     */
    int chosenRadioButtonId;
    /**
     * Labels are listed in the same order as the bantimes from app settings. chosenRadioButtonId
     * is an index into that list and selects the duration sent on confirm. The dialog opens with
     * index 0 checked.
     */
    public void adminLockAccountConfirmationDialog(final String hoomid) {
        final ArrayList<Bantime> bantimes = prefsManager.getAppSettings().getBantimes();
        chosenRadioButtonId = 0;
        ArrayList<CharSequence> items = new ArrayList<>();
        for (Bantime bantime : bantimes) {
            items.add(bantime.getLabel());
        }
        CharSequence[] itemsArray = items.toArray(new CharSequence[items.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setSingleChoiceItems(itemsArray, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                chosenRadioButtonId = i;
            }
        });
        builder.setTitle(R.string.dialog_admin_lock_user_confirmation_title);
        // positive button
        builder.setPositiveButton(R.string.dialog_admin_lock_user_confirmation_but_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((HoomsListChildPresenter) getPresenter()).adminLockAccount(hoomid, bantimes.get(chosenRadioButtonId).getDuration());
            }
        });
        // negative button
        builder.setNegativeButton(R.string.dialog_admin_lock_user_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });
        // display dialog on UI tread
        uiManager.showCancelableDialogFromBuilder(builder);
    }

    /**
     * Method to set fragment as interface to audio note manager.
     */
    private void setTorvaroAudioNoteManagerInterface() {
        // The manager may call this from any thread, so the refresh is moved to the UI thread.
        // Only the list layout rebinds all rows. The grid layout and a missing adapter are
        // skipped.
        audioNoteManager.setInterface(new TorvaroAudioNoteManager.TorvaroAudioNoteManagerInterface() {
            @Override
            public void updateAllAudioNoteViews() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (layoutManager != null && layoutManager instanceof LinearLayoutManager && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }, HoomDetailFragment.Type.POST_LIST);
    }

    /**
     * Wrapper method to current request params.
     */
    private HoomsRequestParams getCurrentRequestParams() {
        // Depends on parentFragment, so it works only after onActivityCreated.
        return httpHelper.getCurrentRequestParams(parentFragment.getCurrentTorvaroLocation(),
                                                  parentFragment.getCurrentLongLat(), prefsManager,
                                                  parentFragment.getCurrentQueryString(), streamId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Swiping to another page ends this page's action mode and selection.
        if (!isVisibleToUser) {
            finishActionModeIfPresent();
        }
    }

    /**
     * Helper method, which sets the needed adapter elements, depending on the given layout type.
     * (e.g., change length and wideness of list element rows, depending on the layout type).
     */
    private void setupRecyclerView() {
        // Grid uses 3 columns in landscape and 2 in portrait. In list layout, change animations
        // are off, so the frequent notifyItemChanged calls from audio polling and votes redraw
        // rows without a cross-fade.
        final HoomsAdapter.LayoutType layoutTypeForAdapter;
        if (layoutType == LayoutType.GRID) {
            int orientation = res.getConfiguration().orientation;
            layoutManager = new StaggeredGridLayoutManager(orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2, StaggeredGridLayoutManager.VERTICAL);
            layoutTypeForAdapter = HoomsAdapter.LayoutType.GRID;
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_layout_spacing);
            hooms_recyclerview.addItemDecoration(new GridSpacingDecoration(spacingInPixels));
        } else {
            layoutManager = new HPLinearLayoutManager(context);
            hooms_recyclerview.addItemDecoration(new MyHoomDecorator(getResources(), prefsManager.getProfileHeavyColor(), res.getDimensionPixelSize(R.dimen.hoomslist_padding)));
            ((SimpleItemAnimator)hooms_recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
            layoutTypeForAdapter = HoomsAdapter.LayoutType.LIST;
        }
        hooms_recyclerview.setLayoutManager(layoutManager);

        // Remembers the light color the adapter starts with. onResume compares against it.
        profileLightColor = prefsManager.getProfileLightColor();
        int profileHeavyColor = prefsManager.getProfileHeavyColor();
        int[] colors = new int[] {profileLightColor, profileHeavyColor};
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        // A new, empty adapter is built on every view creation. Restored items are added
        // afterwards in onViewCreated.
        adapter = new HoomsAdapter(HoomsAdapter.Type.HOOMS, layoutTypeForAdapter, multiSelector, baseUrl, colors, audioNoteManager, addViewManager);

        hooms_recyclerview.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreyLight_5));
        hooms_recyclerview.setAdapter(adapter);
    }

    /**
     * Helper method to destroy actionMode, if present.
     */
    private void finishActionModeIfPresent() {
        // Selections are cleared before finishing. The field is nulled here as well as in
        // onDestroyActionMode.
        if (actionMode != null) {
            multiSelector.clearSelections();
            actionMode.finish();
            actionMode = null;
        }
    }

    @Override
    public void killAllSelections() {
        stopAndResetAudio();
        stopRecording();
        finishActionModeIfPresent();
    }

    /**
     * Helper method, which stops all audio for this fragment.
     */
    private void stopAndResetAudio() {
        audioNoteManager.stopAll();
    }

    @Override
    public HoomsRequestParams getHoomsRequestParamsFromChildFragment() {
        return getCurrentRequestParams();
    }

    @Override
    public HoomsListChildFragment.LayoutType getLayoutType() {
        return layoutType;
    }

    // this is an offset changed listener only for appbar layout in hooms list viewpager
    // it is used to enable or disable the swipe-to-refresh container, depending on the state
    /**
     * Method, which determines if the swipe-to-refresh container should be enabled.
     *
     * @param appBarLayout Appbarlayout of the parent fragment
     * @param i        Current offset of the appbar layout
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Pull-to-refresh is allowed only while the app bar is fully expanded and no action mode
        // is open. The offset is 0 when expanded and negative while it collapses.
        swipe_container.setEnabled((i >= 0) && actionMode == null);
    }

    // allows to update/set the streamId for the adapter list after child fragment was initialized
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public enum LayoutType {
        LIST,
        GRID
    }

    /**
     * The analytics value is 2 for an own hoom, 0 for removing one's vote and 1 for a new vote.
     * Own hooms only get a toast, using the settings text when present and the built-in string
     * otherwise.
     */
    public void voteHoom(Hoom hoom, int adapterPosition) {
        boolean isMyMessage = hoom.getIsMyHoom();
        boolean isMyVote = hoom.getVotesMyVote();
        int value;
        if (isMyMessage) {
            value = 2;
        } else if (isMyVote) {
            value = 0;
        } else {
            value = 1;
        }
        analyticsManager.hoomsClickOnVote(hoom.getHoomId(), value);

        if (isMyMessage) {
            // comment or hoom is your own -> only toast, no real vote
            ToastMessages toastMessages = prefsManager.getAppSettings().getToastMessages();
            String message;
            if (toastMessages != null) {
                message = toastMessages.getVoteOwnComment();
            } else {
                message = getString(R.string.vote_own_comment_toast);
            }
            uiManager.showToastShortError(message);
        } else {
            String s = isMyVote ? "unvote" : "vote";
            ((HoomsListChildPresenter) getPresenter()).putVoteHoom(hoom, s, adapterPosition);
        }
    }

    @Override
    public void onRecording(int value) {}

    @Override
    public void onAddLoad(String identifier) {
        // The map links an ad identifier to its adapter position. The row is redrawn when its ad
        // finishes loading. If its holder is already on screen, the adapter's attach hook is run
        // again, since a holder that is already attached is not attached a second time.
        if (adapter.getInViewAdIndentifier() != null
                && adapter.getInViewAdIndentifier().containsKey(identifier)
                && adapter.getInViewAdIndentifier().get(identifier) != null) {
            adapter.notifyItemChanged(adapter.getInViewAdIndentifier().get(identifier));
            if (hooms_recyclerview != null &&
                    hooms_recyclerview.findViewHolderForAdapterPosition(adapter.getInViewAdIndentifier().get(identifier)) != null &&
                            hooms_recyclerview.findViewHolderForAdapterPosition(adapter.getInViewAdIndentifier().get(identifier)) instanceof AddViewHolder) {
                AddViewHolder viewHolder = (AddViewHolder) hooms_recyclerview.findViewHolderForAdapterPosition(adapter.getInViewAdIndentifier().get(identifier));
                adapter.onViewAttachedToWindow(viewHolder);
            }

        }
    }

    /**
     * Writes both current profile colors into the adapter's color array, then rebinds every row.
     */
    private void updateAdapter() {
        profileLightColor = prefsManager.getProfileLightColor();
        int profileHeavyColor = prefsManager.getProfileHeavyColor();
        adapter.profileColors[0] = profileLightColor;
        adapter.profileColors[1] = profileHeavyColor;
        adapter.notifyDataSetChanged();
    }

    /* ********************************************************************************************
     * Callback
     ******************************************************************************************** */

    final HoomsAdapter.HoomsAdapterCallback callback = new HoomsAdapter.HoomsAdapterCallback() {
        @Override
        public void onItemClick(View v, Hoom hoom, int position) {
            finishActionModeIfPresent();
            stopAndResetAudio();
            String streamid = "nostream";
            if (hoom.getStream() != null) {
                streamid = hoom.getStream();
            }
            analyticsManager.hoomsClickOnHoom(streamid);
            onOpenHoomFromListSuccess(hoom);
        }

        @Override
        public void onItemClickWithUrl(View v, Hoom hoom, String url) {
            CustomTabActivityHelper.openTorvaroChromeCustomTab(getActivity(), url);
            analyticsManager.webContainerLinkClicked(hoom.getPartnerId());
            TrackClickOnWebContainerLink request = new TrackClickOnWebContainerLink.Builder()
                                                                                   .webcontainerurl(hoom.getWebContainerLink())
                                                                                   .partnerid(hoom.getPartnerId())
                                                                                   .stream(hoom.getStream())
                                                                                   .build();
            httpHelper.enqueueCall(apiManager.getBackendAnalyticsApi().trackClickOnWebContainerLink(request, hoom.getHoomId()));
        }

        @Override
        public void onItemLongClick(View v, int position) {
            // A long click starts the action mode only once. The single selector then replaces any
            // previous selection, and invalidate makes onPrepareActionMode update the menu for the
            // new hoom.
            if (!preventDoubleTap) {
                if (actionMode == null) {
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    actionMode = activity.startSupportActionMode(actionModeCallback);
                }
                multiSelector.setSelected(position, 0, true);
                actionMode.invalidate();
            }
        }

        @Override
        public boolean onImageClicked(View v, Hoom hoom) {
            // Only one gif plays at a time. Tapping the playing gif stops it; tapping another
            // stops all others first. Gif taps skip the double-tap guard.
            if (hoom.isImageGif()) {
                if (hoom.isGifPlaying()) {
                    hoom.setIsGifPlaying(false);
                } else {
                    adapter.setAllGifsToNotPlaying();
                    hoom.setIsGifPlaying(true);
                }
                adapter.notifyDataSetChanged();
            } else if (!preventDoubleTap) {
                // The guard blocks a second zoom activity from a quick repeated tap. It is lifted
                // again in onResume and after loads.
                setPreventDoubleTap();
                String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
                String imageUrl = hoom.getImageUrl(false, baseUrl);
                boolean isSticker = hoom.isStickerAttachment();
                uiManager.startImageZoomActivity(v, imageUrl, getActivity(), HoomDetailFragment.Type.POST_LIST, isSticker, PictureZoomViewActivity.ZoomImageType.PLAIN_URL);
            }
            return true;
        }

        @Override
        public void onHeartClicked(View v, Hoom hoom, int position) {
            voteHoom(hoom, position);
        }

        @Override
        public void startHoomDetailsView(Hoom hoom, AbstractHoomsListAdpater.IconType iconType, int[] profileColors, int position) {
            // Only the external-link icon opens the details fragment directly. Every other icon
            // behaves like a tap on the row.
            if (iconType.equals(AbstractHoomsListAdpater.IconType.EXTERNAL_LINK)) {
                if (!preventDoubleTap) {
                    setPreventDoubleTap();
                    Bundle bundle = new Bundle();
                    bundle.putString("hoomId", hoom.getHoomId());
                    bundle.putSerializable("hoomType", iconType);
                    bundle.putIntArray("profileColors", profileColors);
                    bundle.putBoolean("isDirectlyFromGlobalSearch", false);
                    loadFragment(OnFragmentInteractionListener.Subsection.DETAILSVIEW, bundle, null, false);
                }
            } else {
                onItemClick(null, hoom, position);
            }
        }

        @Override
        public void onPlayPauseClicked(View view, Hoom hoom) {
            String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
            audioNoteManager.play(hoom.getAudioUrl(baseUrl));
        }

        @Override
        public void loadAdAgain(int position) {
            // Reloads hoom ads through the ad manager, passing 0; the row position is not
            // forwarded.
            addViewManager.loadHoomsAds(0);
        }

        @Override
        public void onLoadingErrorClicked() {
            // Tapping the pagination error row retries the same page load.
            onLoadMore();
        }
    };
}
