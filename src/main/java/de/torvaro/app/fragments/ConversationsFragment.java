/*
 * Shows the user's list of Hooms (chats and posts) loaded through ConversationsPresenter, with
 * pull to refresh, pagination on scroll, search, a multi-select action mode and reloads driven by
 * push events. Every load goes through loadHooms, which picks one of three request types; the
 * presenter answers through onLoadHoomsSuccess or onLoadHoomsError, which update paginationHelper,
 * the adapter and the empty or error text for that type. onCreateView binds views and builds the
 * adapter, onViewCreated restores saved list, query and pagination state, onActivityCreated sets
 * the page size and toolbar and makes the first load, and onStart attaches listeners. The
 * preventDoubleTap flag, shared with the base class, blocks repeated taps while a screen or chat
 * is opening.
 */
package de.torvaro.app.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.contacts.ContactListActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.adapters.ConversationsListAdapter;
import de.torvaro.app.model.Chat;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.ConversationsPresenter;
import de.torvaro.app.tool.HPLinearLayoutManager;
import de.torvaro.app.tool.TorvaroPaginationHelper;
import de.torvaro.app.tool.TorvaroSearchHelper;
import de.torvaro.app.tool.QueryDate;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

@RequiresPresenter(ConversationsPresenter.class)
public class ConversationsFragment extends AbstractHoomsListFragment {

	/**
	 * Key of the argument bundle that reloadMasterActivityRestoringState reads and hands to the
	 * drawer activity.
	 */
	public static final String ARG_HOOMS_LIST_STATE_BUNDLE = "hoomsListStateBundle";

	/**
	 * Static, so it is shared by every instance. onResume reloads new top data while it is set,
	 * and each call to loadHooms clears it.
	 */
	public static boolean forceReloadOnResume = false;

	/**
	 * Its current query string is the filter for every load, and null means no search is active;
	 * it is saved and restored across recreation.
	 */
	final TorvaroSearchHelper searchHelper = new TorvaroSearchHelper();

	/**
	 * Tracks pagination progress; its page size comes from app settings in onActivityCreated, and
	 * it decides from scroll position when more items are needed.
	 */
	private final TorvaroPaginationHelper paginationHelper = new TorvaroPaginationHelper();

	@Bind(R.id.conversations_recyclerview)
	RecyclerView conversations_recyclerview;

	@Bind(R.id.conversations_info_view)
	TextView conversations_info_view;

	@Bind(R.id.swipe_container)
	TorvaroSwipeRefreshLayout swipe_container;

	@Bind(R.id.create_group_fab)
	FloatingActionButton create_group_fab;

	@Bind(R.id.conversations_info_view_wrapper)
	LinearLayout conversations_info_view_wrapper;

	/**
	 * Created in setupRecyclerView during onCreateView. It holds the loaded Hooms and is the
	 * source for saved state, selection lookups and pagination timestamps.
	 */
	private ConversationsListAdapter adapter;

	/**
	 * Non-null only while the contextual action mode runs; item taps then toggle selection instead
	 * of opening the item. onDestroyActionMode sets it back to null.
	 */
	private ActionMode actionMode;

	/**
	 * Shared by the adapter and actionModeCallback. Positions are adapter positions, always used
	 * with column 0.
	 */
	private final MultiSelector multiSelector = new MultiSelector();

	private @ColorInt int profileLightColor;

	// detect if a profile activity has been opened when starting the private
	// chat from conversation list: need for returning to master activity
	boolean profileActivityOpenedFromConversationList = false;

	/**
	 * Kept for pagination checks and for finding a row's view by its position.
	 */
	HPLinearLayoutManager layoutManager;

	/**
	 * Kept so addViewElementListeners can remove the previous listener before adding a new one.
	 * That method runs on every onStart, so without the removal each scroll would call onLoadMore
	 * once per registered copy.
	 */
	private RecyclerView.OnScrollListener paginationScrollListener;

	private static final String IS_ADAPTER_ELEMENTS = "adapterElements";
	private static final String IS_CURRENT_QUERY_STRING = "currentQueryString";
	private static final String IS_PAGINATION_BUNDLE = "paginationBundle";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversations, container, false);
		// Binding has to come first because setupRecyclerView reads conversations_recyclerview.
		ButterKnife.bind(this, view);
		setupRecyclerView();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// State is restored only on recreation; onActivityCreated skips the first load in that
		// case, so the restored elements are not replaced. The adapter already exists here because
		// onCreateView runs before onViewCreated.
		if (savedInstanceState != null) {

			// hooms
			ArrayList<Hoom> adapterElements = Parcels.unwrap(savedInstanceState.getParcelable(IS_ADAPTER_ELEMENTS));
			adapter.addElements(adapterElements);

			// current query string
			String currentQueryString = savedInstanceState.getString(IS_CURRENT_QUERY_STRING);
			searchHelper.setCurrentQueryString(currentQueryString);

			// helper state
			Bundle paginationStateBundle = savedInstanceState.getBundle(IS_PAGINATION_BUNDLE);
			paginationHelper.restoreStateBundle(paginationStateBundle);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// hooms
		if (adapter != null && adapter.getValues() != null) {
			outState.putParcelable(IS_ADAPTER_ELEMENTS, Parcels.wrap(adapter.getValues()));
		}

		// current query string
		outState.putString(IS_CURRENT_QUERY_STRING, searchHelper.getCurrentQueryString());

		// helper state
		outState.putBundle(IS_PAGINATION_BUNDLE, paginationHelper.getStateBundle());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The page size must be set before the first load, because pagination state is reset from
		// the first results.
		paginationHelper.setPageSize(prefsManager.getAppSettings().getMaxConversationDocs());

		// set toolbar and search view
		configureToolbar();

		uiManager.setSwipeColorSchema(swipe_container);

		// After recreation the list comes from saved state in onViewCreated, so no request is made
		// here.
		if (savedInstanceState == null) {
			// load data only at initialization
			swipe_container.setRefreshing(true);
			// A null timestamp with false selects an INITIAL load.
			loadHooms(null, false);
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 7777 is the request code used by showProfileFromProfilesId. The flag check ignores
		// results from profile screens that were not opened from this list.
		if ((requestCode == 7777) && (resultCode == Activity.RESULT_OK)) {
			// returning from ProfileActivity, which may ask to open a private chat screen

			// if a profile activity has been previously opened from conversation list
			if (!profileActivityOpenedFromConversationList) {
				return;
			}
			// The flag is cleared before the extras are read, so each opened profile is handled by
			// only one result.
			profileActivityOpenedFromConversationList = false;

			if (data.getExtras() != null) {

				// Whether the "hoomOwnerForDirectChat" key is present selects the anonymous path.
				// Both paths read the hoom id from "hoomIdForDirectChat" and do nothing when it is
				// missing.
				if (data.getExtras().containsKey("hoomOwnerForDirectChat")) {
					// returning from anonymous profile
					String hoomid;
					hoomid = data.getExtras().getString("hoomIdForDirectChat");
					if (hoomid != null) {
						((ConversationsPresenter) getPresenter()).getAnonymousOwnerDirectChat(hoomid);
					}
				}
				else {
					// returning from named profile
					String hoomid;
					hoomid = data.getExtras().getString("hoomIdForDirectChat");
					if (hoomid != null) {
						openHoomFromList(hoomid);
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (isOnTopOfBackstack()) {
			analyticsManager.screenView("Conversations");
		}
		// Listeners are attached again on every start. The scroll listener is replaced rather than
		// added twice.
		addViewElementListeners();
		searchHelper.configureSearchViewSuggestions(mSearchView, prefsManager.getUserSettings().getInHoomFilterList());
	}

	@Override
	public void onResume() {
		super.onResume();

		// The reload runs only while this fragment is on top. The true argument requests
		// NEW_TOP_DATA, which onLoadHoomsSuccess applies without clearing the list or pagination
		// state.
		if (isOnTopOfBackstack() && forceReloadOnResume) {
			loadHooms(null, true);
		}
		resetPreventDoubleTap();
	}

	@Override
	public void onResumeFromBackstack(final boolean forceReload) {
		super.onResumeFromBackstack(forceReload);

		analyticsManager.screenView("Conversations");

		resetPreventDoubleTap();

		if (forceReload) {
			// The reload request is cleared first, so the next return from the backstack does not
			// reload again.
			setForceReloadOnResumeFromBackstack(false);
			loadHooms(null, true);
		}

		searchHelper.configureSearchViewSuggestions(mSearchView, prefsManager.getUserSettings().getInHoomFilterList());

		invalidateRecyclerViewAndMoveOnePixelIfListIsAtTop();
	}

	/**
	 * Presenter callback; type tells which kind of request produced result. For example, an
	 * INITIAL result of 20 Hooms ends any action mode, resets and updates pagination with 20, then
	 * replaces the adapter contents with those 20. PAGINATION appends, and NEW_TOP_DATA hands the
	 * list to setNewTopData.
	 */
	public void onLoadHoomsSuccess(ArrayList<Hoom> result, ConversationsPresenter.LoadConversationsType type) {
		boolean isSearch;
		swipe_container.setRefreshing(false);
		conversations_info_view.setVisibility(View.GONE);
		int resultSize = result.size();

		switch (type) {
		case INITIAL: {
			finishActionModeIfPresent();
			paginationHelper.resetPaginationState(resultSize);

			// update pagination state
			paginationHelper.updatePaginationState(resultSize);

			adapter.clearAllData();
			adapter.addElements(result);
		}
			break;

		case PAGINATION: {
			// update pagination state
			paginationHelper.updatePaginationState(resultSize);

			adapter.addElements(result);
		}
			break;

		// Pagination state is left unchanged because these items go at the top, not after the last
		// loaded page.
		case NEW_TOP_DATA:
			finishActionModeIfPresent();
			adapter.setNewTopData(result);
			break;
		}

		// The empty text is shown only outside a search, so an empty search result shows no
		// message.
		isSearch = searchHelper.getCurrentQueryString() != null;

		if (isSearch) {
			searchHelper.updateSuggestionsLocally();
		}

		if (!isSearch && adapter.getHoomsCount() == 0) {
			showNoResultTextView();
		}

		resetPreventDoubleTap();
	}

	/**
	 * For INITIAL the list is cleared and a tap-to-retry message is shown. For PAGINATION the
	 * adapter shows its load-more error row, and tapping that row calls onLoadMore through the
	 * adapter callback.
	 */
	public void onLoadHoomsError(ConversationsPresenter.LoadConversationsType type, int errorCode) {

		switch (type) {

		case NEW_TOP_DATA:
			// no errors at concern at this stage. Silently do not retrieve new top data.
			break;

		case INITIAL:
			adapter.clearAllData();
			conversations_info_view.setVisibility(View.VISIBLE);

			switch (errorCode) {

			case -101:
				// no internet connection
				conversations_info_view.setText(getString(R.string.error_no_internet_connection_dialog_title));
				break;

			default:
				conversations_info_view.setText(getString(R.string.retrieving_streams_error));
				break;
			}

			// The text view is made non-clickable so taps reach the wrapper's retry listener.
			// showNoResultTextView gives the text view a click listener, which would otherwise
			// make it consume those taps.
			conversations_info_view.setClickable(false);
			conversations_info_view_wrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conversations_info_view.setVisibility(View.GONE);
					swipe_container.setRefreshing(true);
					// Retry repeats the INITIAL load with the current search filter.
					loadHooms(null, false);
				}
			});
			break;

		case PAGINATION:
			adapter.showLoadingMoreError();
			break;
		}

		// The refresh spinner is stopped for every load type, including the silent NEW_TOP_DATA
		// case.
		swipe_container.setRefreshing(false);
		resetPreventDoubleTap();
	}

	/**
	 * Callback for loadChat started from onAvatarClicked. It opens the chat profile using the
	 * tapped avatar's transition name and releases the double-tap guard that onAvatarClicked left
	 * set.
	 */
	public void onLoadChatSuccess(Chat result, View v, String hoomid) {
		String transitionName = ViewCompat.getTransitionName(v);
		((AbstractBaseActivity) getActivity()).showProfile(result, v, hoomid, "chat", "from conversation",
						transitionName);
		preventDoubleTap = false;
	}

	private void finishActionModeIfPresent() {
		// finish possibly present action mode
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * The colors array holds the light profile color at index 0 and the heavy color at index 1;
	 * updateAdapter later replaces index 0.
	 */
	private void setupRecyclerView() {
		layoutManager = new HPLinearLayoutManager(conversations_recyclerview.getContext());
		conversations_recyclerview.setLayoutManager(layoutManager);

		profileLightColor = prefsManager.getProfileLightColor();
		int profileHeayColor = prefsManager.getProfileHeavyColor();
		int[] colors = new int[] { profileLightColor, profileHeayColor };

		String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
		String avatarBaseUrl = prefsManager.getAppSettings().getAvatarsUrl();
		adapter = new ConversationsListAdapter(multiSelector, baseUrl, colors, avatarBaseUrl);
		conversations_recyclerview.setAdapter(adapter);
	}

	private void addViewElementListeners() {

		// The new-group button is shown and wired only for logged-in users who have a profile.
		if (prefsManager.isLoggedInUser() && prefsManager.hasProfile()) {
			create_group_fab.animate().alpha(1);
			create_group_fab.setVisibility(View.VISIBLE);
			create_group_fab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The guard stays set after launching the contact list; resetPreventDoubleTap
					// in onResume clears it when the user returns.
					if (!preventDoubleTap) {
						preventDoubleTap = true;
						analyticsManager.conversationsNewGroupChatButtonClicked();
						Intent intent = new Intent(context, ContactListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("screen_type", ContactListActivity.ScreenType.ADD_TO_GROUP);
						bundle.putBoolean("let_it_rotate", true);
						intent.putExtras(bundle);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slideforward_in, R.anim.slideforward_out);
					}
				}
			});
		}

		swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadHooms(null, false);
			}
		});

		conversations_recyclerview.removeOnScrollListener(paginationScrollListener);
		paginationScrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Checked on every scroll event; the helper decides from the item count and the
				// layout position.
				if (paginationHelper.needsToLoadMore(adapter.getHoomsCount(), layoutManager)) {
					onLoadMore();
				}
			}
		};
		conversations_recyclerview.addOnScrollListener(paginationScrollListener);

		adapter.setCallback(new ConversationsListAdapter.ConversationListCallback() {
			@Override
			public void onLoadingErrorClicked() {
				onLoadMore();
			}

			@Override
			public void onItemClick(View v, Hoom hoom, int position) {
				if (actionMode == null) {
					// Label sent to analytics when the hoom has no stream.
					String streamid = "nostream";
					if (hoom.getStream() != null) {
						streamid = hoom.getStream();
					}
					analyticsManager.conversationsClickOnHoom(streamid);
					onOpenHoomFromListSuccess(hoom);
				}
				else {
					toggleSelection(position);
				}
			}

			@Override
			public void onItemLongClick(View v, Hoom hoom, int position) {
				if (!preventDoubleTap) {

					// The first long press starts the action mode; every long press then toggles
					// the pressed row.
					if (actionMode == null) {
						AppCompatActivity activity = (AppCompatActivity) getActivity();
						actionMode = activity.startSupportActionMode(actionModeCallback);
					}
					toggleSelection(position);
				}
			}

			@Override
			public void onAvatarClicked(View v, Hoom hoom) {
				if (!preventDoubleTap) {
					preventDoubleTap = true;
					String transitionName = ViewCompat.getTransitionName(v);
					if (hoom.isGroupchat()) {
						startGroupDetailActivity(hoom, false, v);
					}
					else if ((!hoom.isDirectchat()) && (!hoom.isGroupchat())) {
						profileActivityOpenedFromConversationList = true;
						((AbstractBaseActivity) getActivity()).showProfile(hoom, v, hoom.getHoomId(), "hoom",
										"from conversation", transitionName);
					}
					else if (hoom.isDirectchat()) {
						if ((hoom.getIsMyHoom()) && hoom.getChatId() != null) {
							profileActivityOpenedFromConversationList = true;
							((ConversationsPresenter) getPresenter()).loadChat(hoom.getHoomId(), hoom.getChatId(), v);
							// Returning here leaves preventDoubleTap set until onLoadChatSuccess
							// clears it.
							return;
						}
						else if (hoom.getChatId() != null) {
							profileActivityOpenedFromConversationList = true;
							((AbstractBaseActivity) getActivity()).showProfile(hoom, v, hoom.getHoomId(), "hoom",
											"from conversation", transitionName);
						}
						else {
							Animation animShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
							v.startAnimation(animShake);
						}
					}
					preventDoubleTap = false;
				}
			}
		});
	}

	@Override
	protected void configureToolbar() {
		super.configureToolbar();

		// Without a toolbar the menu and search view are not set up, and mSearchView keeps its
		// previous value.
		if (toolbar == null) {
			return;
		}

		toolbar.inflateMenu(R.menu.toolbar_menu_conversations);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean handled;
				int id = item.getItemId();

				switch (id) {
				case R.id.menu_hooms:
					analyticsManager.conversationsHomeButtonClicked();
					reloadMasterActivityRestoringState();
					handled = true;
					break;

				default:
					handled = false;
				}

				return handled;
			}
		});

		toolbar.setTitle(R.string.conversations);

		MenuItem searchViewMenuItem = toolbar.getMenu().findItem(R.id.menu_search_conversations);
		// The search item is hidden, but its search view is still configured below.
		searchViewMenuItem.setVisible(false);

		mSearchView = (SearchView) MenuItemCompat.getActionView(searchViewMenuItem);

		searchHelper.configureSearchView(mSearchView, prefsManager.getUserSettings().getInHoomFilterList(),
						new TorvaroSearchHelper.TorvaroSearchInterface() {
							@Override
							public void reloadList(String currentQueryString) {

								// A null query means the search was cleared, so only real queries
								// are logged.
								if (currentQueryString != null) {
									analyticsManager.hoomsSearch(currentQueryString);
								}
								swipe_container.setRefreshing(true);
								// A new filter always starts over with an INITIAL load.
								loadHooms(null, false);
							}
						}, context, null);

	}

	/**
	 * Drives the contextual menu for the multi-selection: onPrepareActionMode sets the title and
	 * item visibility from the selection, and every action clears the selection and finishes the
	 * mode.
	 */
	final ActionMode.Callback actionModeCallback = new ModalMultiSelectorCallback(multiSelector) {

		@Override
		public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

			super.onCreateActionMode(actionMode, menu);
			MenuInflater inflater = actionMode.getMenuInflater();

			// Super admins get a menu that includes the admin timeline item.
			if (prefsManager.superAdmin()) {
				inflater.inflate(R.menu.toolbar_menu_viewpager_chats_contextual_superadmin, menu);
			}
			else {
				inflater.inflate(R.menu.toolbar_menu_viewpager_chats_contextual, menu);
			}

			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			super.onPrepareActionMode(mode, menu);

			boolean isMyHoom = false;
			boolean showSingleSelectedHoomOptions;

			// Options are chosen from the first selected position; edit, share, copy and timeline
			// need exactly one selection.
			List<Integer> checkedPositions = multiSelector.getSelectedPositions();
			int nSelected = checkedPositions.size();

			if (nSelected == 1) {
				showSingleSelectedHoomOptions = true;
			}
			else {
				showSingleSelectedHoomOptions = false;
			}

			// With nothing selected, or with no Hoom at the first position, the menu is left as it
			// is.
			if (nSelected == 0)
				return true;

			Hoom hoom = adapter.getItem(checkedPositions.get(0));
			if (hoom == null)
				return true;

			boolean isPost = false;

			if (showSingleSelectedHoomOptions) {
				isMyHoom = hoom.getIsMyHoom();
				// A post is a Hoom that is neither a direct chat nor a group chat.
				isPost = !(hoom.isDirectchat() || hoom.isGroupchat());
			}

			// For example, three selected rows give the title "3 selected".
			mode.setTitle(nSelected + " selected");

			MenuItem editItem = menu.findItem(R.id.action_edit_hoom);
			if (editItem != null) {
				// Edit is offered only for a single Hoom of the user's own that is not a direct
				// chat.
				editItem.setVisible(showSingleSelectedHoomOptions && isMyHoom && !hoom.isDirectchat());
			}

			MenuItem shareItem = menu.findItem(R.id.action_share_hoom);
			if (shareItem != null) {
				shareItem.setVisible(showSingleSelectedHoomOptions && isPost);
			}

			MenuItem copyItem = menu.findItem(R.id.action_copy_hoom);
			if (copyItem != null) {
				copyItem.setVisible(showSingleSelectedHoomOptions && isPost);
			}

			if (prefsManager.superAdmin()) {
				MenuItem timelineItem = menu.findItem(R.id.action_admin_show_timeline);
				if (timelineItem != null) {
					// The admin timeline is offered only for a single Hoom that is not the user's
					// own.
					timelineItem.setVisible(showSingleSelectedHoomOptions && !isMyHoom);
				}
			}

			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode actionMode) {
			// called upon DONE button pressed
			multiSelector.clearSelections();
			// Clearing this field lets the next item tap open the Hoom again instead of toggling
			// selection.
			ConversationsFragment.this.actionMode = null;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			List<Integer> currentCheckedPositions = multiSelector.getSelectedPositions();

			// With no selection there is no Hoom to act on, so the click is not handled.
			if (currentCheckedPositions == null || currentCheckedPositions.size() <= 0) {
				return false;
			}

			Hoom hoom = adapter.getItem(currentCheckedPositions.get(0));
			if (hoom == null) {
				return false;
			}

			String hoomid = hoom.getHoomId();
			String hoom_text = hoom.getMessage();

			int id = item.getItemId();

			if (id <= 0) {
				return false;
			}

			switch (id) {
			case R.id.action_delete_hoom:
				// The dialog gets its own copy of the positions, so clearing the selector right
				// after does not change what it receives.
				deleteSelectedHoomConfirmationDialog(adapter,
								new ArrayList<>(currentCheckedPositions));
				multiSelector.clearSelections();
				mode.finish();
				return true;

			case R.id.action_share_hoom:
				shareHoomText(hoom_text);
				multiSelector.clearSelections();
				mode.finish();
				return true;

			case R.id.action_edit_hoom: {

				if (hoom.isGroupchat()) {
					// This row view supplies the avatar used for the shared-element transition. A row
					// scrolled off screen has no view, and the screen opens without the transition.
					View v = layoutManager.findViewByPosition(currentCheckedPositions.get(0)
																																									.intValue());
					// The shared-element view may be null, as the existing comment describes.
					startGroupDetailActivity(hoom, true, v != null ? v.findViewById(R.id.contacts_avatar) : null);
				}
				else {
					editHoom(hoomid);
				}

				multiSelector.clearSelections();
				mode.finish();
			}
				return true;

			case R.id.action_copy_hoom: {

				// Gets a handle to the clipboard service.
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

				// Creates a new text clip to put on the clipboard
				ClipData clip = ClipData.newPlainText("Post Text", hoom_text);
				// Set the clipboard's primary clip.
				clipboard.setPrimaryClip(clip);

				multiSelector.clearSelections();
				mode.finish();

				// The toast is shown only after the clip has been set and the mode has finished.
				uiManager.showToastShortSuccess(getString(R.string.message_copied));

			}

				return true;

			case R.id.action_admin_show_timeline: {
				// Only the hoom id is passed; the other arguments are null.
				uiManager.adminShowTimeline(getActivity(), hoomid, null, null, null, null);
				multiSelector.clearSelections();
				mode.finish();
				return true;
			}

			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Removes the deleted Hooms by id, asks pushManager to fetch events, shows the empty text when
	 * nothing remains and refreshes the list drawing.
	 */
	public void onDeleteHoomsSuccess(ArrayList<String> hoomIds) {
		adapter.removeElementsWithHoomIds(hoomIds);
		pushManager.triggerGetEventsProgrammatically();
		if (adapter.getItemCount() == 0) {
			showNoResultTextView();
		}
		invalidateRecyclerViewAndMoveOnePixelIfListIsAtTop();
	}

	private void shareHoomText(String hoom_text) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String hoom_share_url = prefsManager.getAppSettings().getShareTorvaroAppUrl();
		// The share body is formatted from a string resource with the post text and the app share
		// URL from settings.
		String shareBody = String.format(res.getString(R.string.share_hoom_text), hoom_text, hoom_share_url);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, res.getString(R.string.share_hoom_header));
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, res.getString(R.string.share_hoom_title)));
	}

	private void editHoom(String hoomid) {
		((ConversationsPresenter) getPresenter()).openEditHoom(hoomid, true);
	}

	@Override
	public boolean isSearchViewActive() {
		// An expanded (non-iconified) search view counts as active.
		return (mSearchView != null && !mSearchView.isIconified());
	}

	@Override
	public void closeSearchView() {
		if (mSearchView != null) {
			mSearchView.setIconified(true);
		}
	}

	/**
	 * Starts the profile screen with request code 7777 and sets the flag that onActivityResult
	 * checks before acting on the result.
	 */
	protected void showProfileFromProfilesId(View view, ProfilesId v, String transitionName) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("profileId", Parcels.wrap(v));
		intent.putExtra("screenState", ProfileActivity.ScreenState.OTHERS);
		intent.putExtra("analyticsLabel", "from contact search page");

		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view,
						transitionName);

		profileActivityOpenedFromConversationList = true;
		ActivityCompat.startActivityForResult(getActivity(), intent, 7777, options.toBundle());
	}

	/**
	 * Flips the selection of one row. When the last row is deselected the mode finishes, and
	 * onDestroyActionMode then clears actionMode. Otherwise invalidate makes onPrepareActionMode
	 * run again to refresh the title and items.
	 */
	private void toggleSelection(int position) {

		if (actionMode != null) {
			if (multiSelector.isSelected(position, 0)) {
				multiSelector.setSelected(position, 0, false);
			}
			else {
				multiSelector.setSelected(position, 0, true);
			}

			if (multiSelector.getSelectedPositions().size() == 0) {
				actionMode.finish();
			}
			else {
				actionMode.invalidate();
			}
		}
	}

	/**
	 * forNewTopData takes precedence over the timestamp. For example, (null, true) gives
	 * NEW_TOP_DATA, (date, false) gives PAGINATION and (null, false) gives INITIAL. Only
	 * PAGINATION sends a timestamp.
	 */
	private void loadHooms(Date paginationTimestamp, boolean forNewTopData) {
		QueryDate timestamp = null;

		if (paginationTimestamp != null) {
			timestamp = new QueryDate(paginationTimestamp);
		}
		String filter = searchHelper.getCurrentQueryString();

		if (forNewTopData) {
			((ConversationsPresenter) getPresenter()).loadConversations(null, filter,
							ConversationsPresenter.LoadConversationsType.NEW_TOP_DATA);
		}
		else if (timestamp != null) {
			((ConversationsPresenter) getPresenter()).loadConversations(timestamp, filter,
							ConversationsPresenter.LoadConversationsType.PAGINATION);
		}
		else {
			((ConversationsPresenter) getPresenter()).loadConversations(null, filter,
							ConversationsPresenter.LoadConversationsType.INITIAL);
		}

		// Any load clears a pending reload request from onResume.
		forceReloadOnResume = false;
	}

	private void showNoResultTextView() {
		conversations_info_view.setVisibility(View.VISIBLE);
		conversations_info_view.setText(getString(R.string.infotext_no_chats_yet));
		// The click listener does nothing when tapped.
		conversations_info_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// do nothing
			}
		});
	}

	// --- Push notification --- //

	@Override
	public boolean handleEventPushMessages(HashMap<String, ArrayList<String[]>> events) {
		// Levels are ordered so that a higher level replaces a lower one.
		final int REFRESH_LIST_NONE = 0;
		final int REFRESH_LIST_SOFT_RELOAD = 1;
		final int REFRESH_LIST_HARD_RELOAD = 2;

		int refreshListLevel = REFRESH_LIST_NONE;
		ArrayList<String[]> eventsEV;
		int size;

		String[] evTypesOfInterest = new String[] { "ce", "cd", "ch", "cr" };

		// Event types are checked in array order. A non-empty "cd" list sets a hard reload and
		// stops the scan, and any other non-empty list sets a soft reload. For example, one "ce"
		// and one "cd" event first give a soft reload, then a hard one, which causes an INITIAL
		// load.
		for (String evtype : evTypesOfInterest) {
			eventsEV = events.get(evtype);
			if (eventsEV != null) {
				size = eventsEV.size();
				if (size > 0) {
					if (evtype.equals("cd") && (refreshListLevel < REFRESH_LIST_HARD_RELOAD)) {
						refreshListLevel = REFRESH_LIST_HARD_RELOAD;
						break;
					}
					else if (refreshListLevel < REFRESH_LIST_SOFT_RELOAD) {
						refreshListLevel = REFRESH_LIST_SOFT_RELOAD;
					}
				}
			}
		}

		if (refreshListLevel == REFRESH_LIST_SOFT_RELOAD) {
			// at least one chat added or updated
			loadHooms(null, true);
		}
		else if (refreshListLevel == REFRESH_LIST_HARD_RELOAD) {
			// at least one chat deleted + maybe other updates
			loadHooms(null, false);
		}
		// Returns false for every input, whatever was reloaded.
		return false;
	}

	@Override
	public boolean useChatCounterReceiver() {
		return true;
	}

	@Override
	public int getChatCounterReceiverPriority() {
		return 2;
	}

	public void onLoadMore() {
		// The last Hoom's update date is the cursor for the next page. With no date, such as on an
		// empty list, no request is made and no indicator is shown.
		Date timestamp = adapter.getLastHoomDateUpdated();

		if (timestamp != null) {
			adapter.showLoadingMoreIndicator();
			loadHooms(timestamp, false);
		}
	}

	public void reloadMasterActivityRestoringState() {
		Bundle hoomsListStateBundle = null;

		// Without arguments, a null state bundle is passed to the drawer activity.
		if (getArguments() != null) {
			hoomsListStateBundle = getArguments().getBundle(ARG_HOOMS_LIST_STATE_BUNDLE);
		}

		((AbstractDrawerActivity) context).reloadMasterActivityWithHoomsList(null, true, hoomsListStateBundle);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Leaving view finishes any action mode, so the selection does not stay on a hidden page.
		if (!isVisibleToUser) {
			finishActionModeIfPresent();
		}
	}

	public void invalidateRecyclerViewAndMoveOnePixelIfListIsAtTop() {
		// force recycler view refresh to reload drawable and other resources. System might have released it
		// even if we did not request trim memory
		logger.log(TAG, "conversations_recyclerview.invalidate()");
		conversations_recyclerview.invalidate();

		// this is a hack to prevent empty tiles at the beginning: ignore stupid calls when at top list and scrolling is ending
		int firstCompletelyVisibleItemPosition = paginationHelper.findFirstCompletelyVisibleItemPosition(layoutManager);
		logger.log(TAG, "firstCompletelyVisibleItemPosition: " + firstCompletelyVisibleItemPosition);

		// Values of zero or below take the one-pixel scroll.
		if (firstCompletelyVisibleItemPosition <= 0) {
			// scroll by one pixel to fix a weird bug regarding empty tiles at the beginning of list not refreshed
			logger.log(TAG, "fixing scroll position at 0 pixels");
			conversations_recyclerview.scrollBy(0, 1);
		}
	}

	// applies the current profile light color to the adapter
	private void updateAdapter() {
		profileLightColor = prefsManager.getProfileLightColor();
		adapter.profileColors[0] = profileLightColor;
		adapter.notifyDataSetChanged();
	}
}
