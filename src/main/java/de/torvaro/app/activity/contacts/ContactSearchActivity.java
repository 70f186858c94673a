/*
 * Searches profiles by a typed query and lets the user add a result to their contacts or open its
 * profile. A submitted query goes through getContacts to the presenter, which answers through the
 * public callbacks onLoadContactsSuccess or onLoadContactsError, onAddToContactsSuccess or
 * onAddToContactsError, and onOpenChatHoomFromHoomIdSuccess. Two pieces of state are shared across
 * these paths: searchQuery holds the latest typed text for refresh and retry, and somethingChanged
 * records an added contact or a profile screen returning OK. somethingChanged drives the OK
 * toolbar item and whether leaving reports RESULT_OK, and it survives recreation together with the
 * result list.
 */
package de.torvaro.app.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.adapters.ContactSearchListAdapter;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.ContactSearchListPresenter;
import de.torvaro.app.tool.HPLinearLayoutManager;
import de.torvaro.app.tool.TorvaroValidator;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Every cast of getPresenter() below assumes the presenter type named here.
 */
@RequiresPresenter(ContactSearchListPresenter.class)
public class ContactSearchActivity extends AbstractDrawerActivity implements SearchView.OnQueryTextListener {

    /**
     * Created in setupRecyclerView, which onCreate runs before restoring saved state and before
     * addViewElementListeners, because both use the adapter.
     */
    private ContactSearchListAdapter adapter;

    // request code
    public static final int RC_OPEN_CONTACT_SEARCH_LIST = 7027;

    // viewbinding
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.contacts_search_view)
    SearchView mSearchView;
    @Bind(R.id.contact_search_list_recyclerview)
    RecyclerView contact_search_list_recyclerview;
    @Bind(R.id.swipe_container)
    TorvaroSwipeRefreshLayout swipe_container;
    @Bind(R.id.info_text_view)
    TextView info_text_view;
    @Bind(R.id.spinner_wrapper)
    LinearLayout spinner_wrapper;
    @Bind(R.id.spinner)
    ProgressBar spinner;
    /**
     * Holds the toolbar's menu once initToolbar inflates it; setUpToolbarMenuItem relies on it.
     */
    Menu toolbarMenu;

    private final MultiSelector multiSelector = new MultiSelector();
    HPLinearLayoutManager layoutManager;
    /**
     * Updated on every keystroke, so refresh and the retry text rerun the latest typed text even
     * when it was never submitted; it is null until the first change.
     */
    String searchQuery;

    // save instance state
    boolean somethingChanged = false;
    /**
     * Bundle keys under which the adapter's profile list and somethingChanged survive recreation;
     * onCreate reads them back.
     */
    private static final String ARG_SEARCHED_PROFILES = "search profiles";
    private static final String ARG_IS_SOMETHING_CHANGED = "something changed or contact added";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_result_details_view);
        ButterKnife.bind(this);
        // setup recycler view
        setupRecyclerView();
        // The restore happens after setupRecyclerView so the adapter exists. The info text is
        // hidden only for a non-empty list, and the adapter is cleared before the saved profiles
        // are added so no entries are duplicated.
        if (savedInstanceState != null) {
            ArrayList<ProfilesId> profiles = Parcels.unwrap(savedInstanceState.getParcelable(ARG_SEARCHED_PROFILES));
            somethingChanged = savedInstanceState.getBoolean(ARG_IS_SOMETHING_CHANGED);
            if (profiles.size() > 0) {
                info_text_view.setVisibility(View.GONE);
            }
            adapter.clearAllData();
            adapter.addProfiles(profiles);
        }
        // initToolbar runs after the restore so the restored somethingChanged decides the OK
        // item's starting state.
        initToolbar();
        addViewElementListeners();
        analyticsManager.screenView("Contact search");
    }

    @Override
    public void onBackPressed() {
        // The back event is logged together with whether anything changed before the screen
        // closes.
        analyticsManager.contactSearchBackButtonClicked(somethingChanged);
        destroyActivity();
    }

    private void destroyActivity() {
        // Both branches finish with the same backward slide; the only difference is RESULT_OK,
        // which tells the caller that contacts changed. Otherwise the default canceled result
        // stays in place.
        if (somethingChanged) {
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slidebackward_in, R.anim.slidebackward_out);
        } else {
            finish();
            overridePendingTransition(R.anim.slidebackward_in, R.anim.slidebackward_out);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        analyticsManager.contactSearchListSearch(query);
        getContacts(query);
        // Takes focus off the search field after submitting. Returning false lets the SearchView
        // still run its default handling.
        mSearchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only stores the text; a search runs on submit, refresh or retry, not on every keystroke.
        searchQuery = newText;
        return false;
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.toolbar_menu_contact_search);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_ok:
                        // The OK item leaves the screen only after a change. Otherwise the click
                        // is consumed and nothing happens, matching the disabled, dimmed look set
                        // below.
                        if (somethingChanged) {
                            onBackPressed();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        toolbarMenu = toolbar.getMenu();
        // Alpha 255 draws the icon fully opaque; 130 dims it to about half for the disabled state.
        if (somethingChanged) {
            setUpToolbarMenuItem(true, 255);
        } else {
            setUpToolbarMenuItem(false, 130);
        }
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setIconified(false);
        uiManager.setSwipeColorSchema(swipe_container);
        // Pull-to-refresh stays off until getContacts or a non-empty result switches it on, since
        // there is nothing to refresh before a search.
        swipe_container.setEnabled(false);
    }

    private void setupRecyclerView() {
        layoutManager = new HPLinearLayoutManager(contact_search_list_recyclerview.getContext());
        contact_search_list_recyclerview.setLayoutManager(layoutManager);
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        // The adapter receives the attachment download base URL from app settings along with the
        // multi-selector.
        adapter = new ContactSearchListAdapter(multiSelector, baseUrl);
        contact_search_list_recyclerview.setAdapter(adapter);
    }

    /**
     * Opens the clicked profile with a shared-element transition on the tapped avatar, using its
     * transition name. Request code 7777 brings the outcome back to onActivityResult.
     */
    protected void showProfileFromProfilesId(final View view, final ProfilesId profilesId, final String transitionName) {
        // open profileview with clicked profilepicture
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("profileId", Parcels.wrap(profilesId));
        intent.putExtra("screenState", ProfileActivity.ScreenState.OTHERS);
        intent.putExtra("analyticsLabel", "from contact search page");
        intent.putExtra("profilepicTransitionName", transitionName);
        ActivityCompat.startActivityForResult(this, intent, 7777,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, transitionName)
                        .toBundle());
    }

    private void addViewElementListeners() {
        mSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mSearchView.setIconified(false);
                // Returning true consumes the touch, so touching anywhere on the field only
                // expands it instead of running the default touch handling.
                return true;
            }
        });
        adapter.setCallback(new ContactSearchListAdapter.ContactSearchListCallback() {
            @Override
            public void onItemClick(View v, final ProfilesId profilesId, final int position) {
                // The spinner stays visible until the presenter answers through
                // onAddToContactsSuccess or onAddToContactsError, both of which hide it.
                spinner_wrapper.setVisibility(View.VISIBLE);
                final String profileid = profilesId.getProfileid();
                analyticsManager.contactSearchResultClicked(profilesId.getProfileid());
                ((ContactSearchListPresenter) getPresenter()).addUserToMyContacts(profileid);
            }

            @Override
            public void onAvatarClicked(View v, ProfilesId profilesId) {
                String transitionName = ViewCompat.getTransitionName(v);
                analyticsManager.contactSearchAvatarClicked(profilesId.getProfileid());
                showProfileFromProfilesId(v, profilesId, transitionName);
            }
        });
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh does nothing until the user has typed, because searchQuery is null
                // before the first text change.
                if (searchQuery != null) {
                    getContacts(searchQuery);
                }
            }
        });
    }

    private void getContacts(String query) {
        // For a query the validator treats as empty, the refresh indicator stops and any shown
        // results are cleared and replaced by the no-result text. When the list is already empty,
        // nothing further changes.
        if (!TorvaroValidator.isEmptyString(query)) {
            info_text_view.setVisibility(View.GONE);
            swipe_container.setRefreshing(true);
            // Enabling the container lets the user pull to repeat this query.
            swipe_container.setEnabled(true);
            ((ContactSearchListPresenter) getPresenter()).getContacts(query);
        } else {
            swipe_container.setRefreshing(false);
            if (adapter.getItemCount() > 0) {
                adapter.clearAllData();
                showNoResultTextView();
            }
        }

    }

    public void onLoadContactsSuccess(ArrayList<ProfilesId> result) {
        swipe_container.setRefreshing(false);
        // An empty result clears the list and shows the no-result text; the container stays
        // enabled from getContacts, so pulling retries.
        if (result.size() == 0) {
            adapter.clearAllData();
            showNoResultTextView();
        } else {
            swipe_container.setEnabled(true);
            adapter.clearAllData();
            adapter.addProfiles(result);
        }
    }

    private void showNoResultTextView() {
        info_text_view.setVisibility(View.VISIBLE);
        info_text_view.setText(getString(R.string.contact_search_result));
        info_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the message reruns getContacts with the latest typed text.
                getContacts(searchQuery);
            }
        });
    }

    public void onLoadContactsError() {
        swipe_container.setRefreshing(false);
        // Clears any earlier results so an error never shows next to stale entries, and makes the
        // message tappable to retry the same query.
        adapter.clearAllData();
        info_text_view.setVisibility(View.VISIBLE);
        info_text_view.setText(getString(R.string.gamification_loading_error));
        info_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContacts(searchQuery);
            }
        });
    }

    public void onAddToContactsSuccess(Contact result) {
        spinner_wrapper.setVisibility(View.GONE);
        // Removes the added profile by its id so it cannot be added twice. A null result skips the
        // removal but still counts as a change below.
        if (result != null) {
            ProfilesId profile = result.getProfilesId();
            ArrayList<String> ids = new ArrayList<>();
            ids.add(profile.getProfileid());
            adapter.removeElementsWithIds(ids);
        }
        somethingChanged = true;
        // Example: with two results, adding one leaves one, and the OK item is enabled. Adding the
        // last one drops the count to 0, so the no-result text appears and OK is enabled as well.
        if (adapter.getItemCount() > 0) {
            setUpToolbarMenuItem(true, 255);
        } else {
            adapter.clearAllData();
            showNoResultTextView();
            setUpToolbarMenuItem(true, 255);
        }
        uiManager.showToastShortSuccess(getString(R.string.contact_added));
    }

    public void onAddToContactsError() {
        // Only the spinner is reset; the list and the change flag stay as they were.
        spinner_wrapper.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only when the adapter and its values exist; the change flag is always
        // saved.
        if (adapter != null && adapter.getValues() != null) {
            outState.putParcelable(ARG_SEARCHED_PROFILES, Parcels.wrap(adapter.getValues()));
        }
        outState.putBoolean(ARG_IS_SOMETHING_CHANGED, somethingChanged);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns from the profile screen opened with 7777 are handled. A hoomIdForDirectChat
        // extra asks the presenter for that chat, and onOpenChatHoomFromHoomIdSuccess receives the
        // answer. Any other OK result reruns the current query to refresh the list and marks the
        // screen as changed.
        if (requestCode == 7777 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("hoomIdForDirectChat")) {
                    // open chat with user
                    String hoomid = data.getExtras().getString("hoomIdForDirectChat");
                    spinner_wrapper.setVisibility(View.VISIBLE);
                    ((ContactSearchListPresenter) getPresenter()).getChaHoomFromHoomId(hoomid);
                } else {
                    // Without a typed query nothing reloads, and the change flag and OK item stay
                    // as they were.
                    if (searchQuery != null) {
                        getContacts(searchQuery);
                        somethingChanged = true;
                        setUpToolbarMenuItem(true, 255);
                    }
                }
            }
        }
    }

    private void setUpToolbarMenuItem(boolean enabled, int alpha) {
        // toolbarMenu is null until initToolbar assigns it, so an earlier call does nothing
        // instead of failing.
        if (toolbarMenu != null) {
            toolbarMenu.findItem(R.id.action_ok).setEnabled(enabled);
            toolbarMenu.findItem(R.id.action_ok).getIcon().setAlpha(alpha);
        }
    }

    public void onOpenChatHoomFromHoomIdSuccess(Hoom result) {
        // Passes the loaded chat to the base class's reloadMasterActivityWithMessageList, together
        // with the two false flags.
        reloadMasterActivityWithMessageList(false, result, false);
    }
}
